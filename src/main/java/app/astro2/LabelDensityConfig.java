/*
 * Configuration that pairs a fixed base density of 1.0 with a FovScaleConfig built in the
 * constructor. Equality and the varying part of the hash come from that nested config.
 */
package app.astro2;

public final class LabelDensityConfig {
    public final FovScaleConfig fovScale;

    public LabelDensityConfig() {

        // Each instance gets its own FovScaleConfig, but all of those are equal, so any two
        // LabelDensityConfig instances compare equal.
        FovScaleConfig defaultScale = new FovScaleConfig();
        this.fovScale = defaultScale;

    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LabelDensityConfig) {
                LabelDensityConfig that = (LabelDensityConfig) other;
                if (!this.fovScale.equals(that.fovScale)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.fovScale.hashCode() + Float.hashCode(1.0F) * 31;
    }

    @Override
    public final String toString() {
        FovScaleConfig fov = this.fovScale;
        return "LabelDensityConfig(baseDensity=1.0, fovScale=" + fov + ")";
    }
}
