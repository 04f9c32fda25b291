/*
 * Immutable pair of pixel distances, a start point and a zone width, with value equality and a
 * 31-based hash over both floats.
 */
package app.astro2;

public final class LodConfig {

    public final float fadeStartPx;
    public final float fadeZonePx;

    public LodConfig(float fadeStartPx, float fadeZonePx) {
        this.fadeStartPx = fadeStartPx;
        this.fadeZonePx = fadeZonePx;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LodConfig)) {
            return false;
        } else {
            LodConfig that = (LodConfig) other;
            if (Float.compare(this.fadeStartPx, that.fadeStartPx) != 0) {
                return false;
            } else {
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
                // keeps equals consistent with Float.hashCode.
                return Float.compare(this.fadeZonePx, that.fadeZonePx) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash is hash(fadeStartPx)*31 + hash(fadeZonePx), the same ordering as the fields in
        // toString.
        return Float.hashCode(this.fadeZonePx) + Float.hashCode(this.fadeStartPx) * 31;
    }

    @Override
    public final String toString() {
        float start = this.fadeStartPx;
        float zone = this.fadeZonePx;
        return "LODConfig(fadeStartPx=" + start + ", fadeZonePx=" + zone + ")";
    }
}
