package com.brilavel.smartknorns.commonutil.kcloseliutil;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound at a time (the face registration prompts); a new prompt stops the previous
 * one.
 */
public class KPrivarexAudioPlayer {

    private MediaPlayer mMediaPlayer;

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public void play(Context context, int rawId) {
        stop();
        mMediaPlayer = MediaPlayer.create(context, rawId);
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnCompletionListener(mp -> stop());
            mMediaPlayer.start();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
