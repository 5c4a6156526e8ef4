// Stand-in for NiftyModalDialogEffects' Effectstype (not served by Maven Central): the effect names the app passes.
// The stand-in dialog shows without an entry animation.
package com.gitonway.lee.niftymodaldialogeffects.lib;

public enum Effectstype {
    Fadein, Slideleft, Slidetop, SlideBottom, Slideright, Fall, Newspager, Fliph, Flipv, RotateBottom, RotateLeft, Slit, Shake, Sidefill
}
