package com.pelmevio.iveneration;

/** Callbacks shared across the app. */
public class WorshipInterface {

    /** Told whether a video compression wrote its output. */
    public interface onCompressCompleteListener {
        void onComplete(boolean succeed);
    }
}
