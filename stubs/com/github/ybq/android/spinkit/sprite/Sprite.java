// Small working replacement for the SpinKit class of the same name: the base of the spinner
// drawables; an Animatable Drawable whose start() redraws it about 60 times a second, each frame
// drawn for the animation's current phase (0..1, one cycle every 1.3 s).
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public abstract class Sprite extends Drawable implements Animatable {
    private static final long CYCLE_MS = 1300;
    private static final long FRAME_MS = 16;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidateSelf();
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
            }
        }
    };

    protected Sprite() {
        paint.setColor(0xFF757575);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Draws one frame; phase runs from 0 to 1 over a cycle, and stays 0 while stopped. */
    protected abstract void draw(Canvas canvas, float phase);

    @Override
    public final void draw(Canvas canvas) {
        float phase = running
                ? ((SystemClock.uptimeMillis() - startTime) % CYCLE_MS) / (float) CYCLE_MS
                : 0f;
        draw(canvas, phase);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            nextFrame.run();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
