/*
 * Builds a spinning, dimmed KProgressHUD with a label and closes it later. The factory does not
 * show the HUD, so the caller must call show.
 */
package com.pelmevio.iveneration.utilis;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class CustomProgressBar {
    public CustomProgressBar() {
    }

    public static KProgressHUD CustomProgressBar(Context context, String description, boolean isDismissAvilable) {
        KProgressHUD hud = KProgressHUD.create(context);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(description)
                .setCancellable(isDismissAvilable)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        return hud;
    }

    /**
     * Accepts null and ignores any exception thrown by dismiss.
     */
    public static void closeProgress(KProgressHUD hud) {
        try {
            if(hud != null) {
                hud.dismiss();
            }
        }
        catch (Exception e){

        }
    }
}
