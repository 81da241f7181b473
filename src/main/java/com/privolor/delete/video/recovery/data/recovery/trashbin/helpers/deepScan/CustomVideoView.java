/*
 * Calls a single optional listener right after VideoView's own start or pause has run; with no
 * listener set, both behave as in plain VideoView.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when playback starts and when it pauses.
 */
public class CustomVideoView extends VideoView {

    /**
     * One listener at a time: setting another replaces it, and null turns the callbacks off.
     */
    private PlayPauseListener listener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    /**
     * onPlay fires on every call, even when start() runs before the video is prepared.
     */
    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onPause();
        }
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
