// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer 2 is not served): the app only declares fields of it.
package com.google.android.exoplayer2;

public class SimpleExoPlayer {
}
