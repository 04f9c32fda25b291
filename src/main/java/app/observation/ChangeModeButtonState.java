/*
 * Immutable value holding nine flags for the mode-change button: enabled, loading, enhanced
 * vision, and an LV and an EV flag for each of planet, sun and moon. Instances are compared by
 * value. equals checks every flag, hashCode takes in every flag, and toString prints every flag by
 * name.
 */
package app.observation;

import androidx.collection.a_2;

public final class ChangeModeButtonState {

    public final boolean isEnabled;

    public final boolean isEnhancedVision;

    public final boolean isPlanetLV;

    public final boolean isPlanetEV;

    public final boolean isSunLV;

    public final boolean isSunEV;

    public final boolean isMoonLV;

    public final boolean isMoonEV;

    public final boolean isLoading;

    public ChangeModeButtonState() {
        // The no-argument form yields every flag false, including isEnabled and isLoading.
        this(false, false, false, false, false, false, false, false, false);
    }

    public ChangeModeButtonState(boolean enabled, boolean enhancedVision,
                                 boolean planetLV, boolean planetEV, boolean sunLV, boolean sunEV,
                                 boolean moonLV, boolean moonEV, boolean loading) {
        isEnabled = enabled;
        isEnhancedVision = enhancedVision;
        isPlanetLV = planetLV;
        isPlanetEV = planetEV;
        isSunLV = sunLV;
        isSunEV = sunEV;
        isMoonLV = moonLV;
        isMoonEV = moonEV;
        isLoading = loading;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference short-circuits to true, and the instanceof test returns false for
        // null as well as for other types.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeModeButtonState)) {
            return false;
        }
        ChangeModeButtonState other = (ChangeModeButtonState) obj;

        // Flags are compared in declaration order, and the first mismatch returns false. isLoading
        // is compared last and its result is returned directly.
        boolean enabled = this.isEnabled;
        boolean otherEnabled = other.isEnabled;
        if (enabled != otherEnabled) {
            return false;
        }

        boolean enhancedVision = this.isEnhancedVision;
        boolean otherEnhancedVision = other.isEnhancedVision;
        if (enhancedVision != otherEnhancedVision) {
            return false;
        }
        boolean planetLV = this.isPlanetLV;
        boolean otherPlanetLV = other.isPlanetLV;
        if (planetLV != otherPlanetLV) {
            return false;
        }
        boolean planetEV = this.isPlanetEV;
        boolean otherPlanetEV = other.isPlanetEV;
        if (planetEV != otherPlanetEV) {
            return false;
        }

        boolean sunLV = this.isSunLV;
        boolean otherSunLV = other.isSunLV;
        if (sunLV != otherSunLV) {
            return false;
        }
        boolean sunEV = this.isSunEV;
        boolean otherSunEV = other.isSunEV;
        if (sunEV != otherSunEV) {
            return false;
        }
        boolean moonLV = this.isMoonLV;
        boolean otherMoonLV = other.isMoonLV;
        if (moonLV != otherMoonLV) {
            return false;
        }
        boolean moonEV = this.isMoonEV;
        boolean otherMoonEV = other.isMoonEV;
        if (moonEV != otherMoonEV) {
            return false;
        }

        boolean loading = this.isLoading;
        boolean otherLoading = other.isLoading;

        return loading == otherLoading;
    }

    @Override
    public final int hashCode() {
        // Every field feeds the hash in the order equals checks them, with 31 passed at each step,
        // starting from isEnabled's hash times 31.
        int hash = a_2.g(a_2.g(a_2.g(a_2.g(a_2.g(
                        Boolean.hashCode(this.isEnabled) * 31, 31, this.isEnhancedVision),
                31, this.isPlanetLV), 31, this.isPlanetEV),
                31, this.isSunLV), 31, this.isSunEV);

        hash = a_2.g(hash, 31, this.isMoonLV);
        hash = a_2.g(hash, 31, this.isMoonEV);

        // Boolean.hashCode gives 1231 for true and 1237 for false, and isLoading's value is added
        // unscaled at the end.
        return Boolean.hashCode(this.isLoading) + hash;
    }

    @Override
    public final String toString() {

        // Output reads like ChangeModeButtonState(isEnabled=false, isEnhancedVision=false, ...),
        // with one name=value pair per field in declaration order.
        StringBuilder builder = new StringBuilder("ChangeModeButtonState(isEnabled=").append(this.isEnabled)
                .append(", isEnhancedVision=").append(this.isEnhancedVision)
                .append(", isPlanetLV=").append(this.isPlanetLV);
        builder.append(", isPlanetEV=").append(this.isPlanetEV)
                .append(", isSunLV=").append(this.isSunLV)
                .append(", isSunEV=").append(this.isSunEV);
        builder.append(", isMoonLV=").append(this.isMoonLV)
                .append(", isMoonEV=").append(this.isMoonEV)
                .append(", isLoading=").append(this.isLoading)
                .append(")");

        return builder.toString();
    }
}
