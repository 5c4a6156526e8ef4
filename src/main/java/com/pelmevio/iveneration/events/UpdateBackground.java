/*
 * Holds a background bitmap paired with an integer type code; the constructor sets both, and the
 * getters and setters read or replace each one.
 */
package com.pelmevio.iveneration.events;

import android.graphics.Bitmap;

public class UpdateBackground {

    Bitmap bg;
    int bgType;

    public UpdateBackground(Bitmap bitmap, int bgType){
        this.bg = bitmap;
        this.bgType = bgType;
    }

    public Bitmap getBg() {
        return bg;
    }

    public void setBg(Bitmap bg) {
        this.bg = bg;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }
}
