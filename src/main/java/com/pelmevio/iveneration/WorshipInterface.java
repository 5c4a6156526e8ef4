package com.pelmevio.iveneration;

/** Callbacks shared by screens and helpers. */
public class WorshipInterface {

    /** Told when a video compression has finished, and whether it produced the output file. */
    public interface onCompressCompleteListener {
        void onComplete(boolean succeed);
    }
}
