/*
 * Interpolator that gives a damped bounce settling at 1. The curve is 1 −
 * e^(−t/amplitude)·cos(frequency·t), so it starts at 0 when t is 0.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.duplicatesFiles;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    /**
     * With amplitude 1, frequency 10 and t 1, e^−1 is about 0.368 and cos 10 is about −0.839, so
     * the result is about 1.31, an overshoot.
     */
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
