package app.quarator;

import interp.Strings;
import ranges.RangeUtils;

public final class XorShiftRandom {
    public long state;

    /**
     * Xorshift step with shifts 13, 7, 17; a zero state stays zero forever.
     */
    public float nextFloatInRange(float f, float f2) {
        long j = this.state;
        long j2 = (j << 13) ^ j;
        long j3 = (j2 >>> 7) ^ j2;
        long j4 = j3 ^ (j3 << 17);
        this.state = j4;
        return Strings.lerp(f2, f, (float) (RangeUtils.toUnsignedDouble(j4) / 1.8446744073709552E19d), f);
    }
}
