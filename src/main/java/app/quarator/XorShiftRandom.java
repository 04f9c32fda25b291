/*
 * Produces pseudo-random floats with a 64-bit xorshift step (shifts 13, 7, 17) on a state the
 * caller sets.
 */
package app.quarator;

public final class XorShiftRandom {
    public long state;

    public float nextFloatInRange(float f, float f2) {
        long j = this.state;
        long j2 = (j << 13) ^ j;
        long j3 = (j2 >>> 7) ^ j2;
        long j4 = j3 ^ (j3 << 17);
        this.state = j4;
        // Rebuilds the state as an unsigned value (half times two plus the low bit) and divides it
        // by 2^64. That gives a fraction from 0 to 1, which is then scaled into the range f to f2.
        return (f2 - f) * (float) ((((j4 >>> 1) * 2.0d) + (j4 & 1L)) / 1.8446744073709552E19d) + f;
    }
}
