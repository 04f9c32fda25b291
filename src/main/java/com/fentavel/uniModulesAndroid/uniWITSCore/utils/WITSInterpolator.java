/*
 * Maps where t lies between f and f2 onto the range t1 to t2, and rejects equal endpoints or a t
 * outside them.
 */
package com.fentavel.uniModulesAndroid.uniWITSCore.utils;

public abstract class WITSInterpolator {
    public static long interpolate(float f, float f2, long t1, long t2, float t) throws WITSInterpolationError.EqualValues, WITSInterpolationError.Extrapolation {
        if (f == f2) {
            throw new WITSInterpolationError.EqualValues("Trying to interpolate between the same values: f1=" + f + ", f2=" + f2);
        }
        // 0 when t equals f, 1 when t equals f2.
        float fraction = (f - t) / (f - f2);
        if (fraction < 0.0f || fraction > 1.0f) {
            throw new WITSInterpolationError.Extrapolation("t=" + fraction + " is out of range [0,1]. f1=" + f + ", f2=" + f2 + ", n=" + t);
        }
        // For example, with f=0, f2=10 and t=2.5 the fraction is 0.25, so t1=100 and t2=200 give
        // 125; the cast to long truncates toward zero.
        float interpolatedValue = ((1 - fraction) * (float) t1) + (fraction * ((float) t2));
        return (long) interpolatedValue;
    }
}
