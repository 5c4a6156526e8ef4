// Stand-in for com.google.android.exoplayer2.ui.PlayerView (ExoPlayer 2 is not served): the app only declares fields of it.
package com.google.android.exoplayer2.ui;

public class PlayerView {
}
