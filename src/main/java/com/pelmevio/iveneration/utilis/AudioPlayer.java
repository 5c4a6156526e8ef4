/*
 * Plays one raw audio resource through a MediaPlayer kept in a single field. play releases any
 * current player, then creates a new one from the stored context and resource id, so each call
 * starts from the beginning. A completion listener releases the player when playback ends.
 */
package com.pelmevio.iveneration.utilis;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
    /**
     * Null whenever no player is held, because stop and the completion listener both reset it.
     */
    private MediaPlayer mMediaPlayer;
    private Context mContext;
    private int mResId;

    public AudioPlayer(Context mContext, int mResId) {
        stop();
        this.mContext = mContext;
        this.mResId = mResId;
        initial();
    }

    private void initial(){
        mMediaPlayer = MediaPlayer.create(mContext, mResId);
        this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
    }
    public void stop(){
        if(mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    public void play(){
        stop();
        if(mMediaPlayer != null) {
            mMediaPlayer.start();
        } else {
            initial();
            mMediaPlayer.start();
        }
    }

    public boolean isPlaying(){
        if(mMediaPlayer != null){
            return mMediaPlayer.isPlaying();
        }
        return false;
    }
}
