package app.constellation;

import android.animation.TimeInterpolator;

/** TimeInterpolator that returns its input unchanged, producing a linear animation curve. */
public final class LinearInterpolator implements TimeInterpolator {
    @Override
    public final float getInterpolation(float input) {
        // Identity mapping: an input of 0.25 yields 0.25.
        return input;
    }
}
