/*
 * Immutable value for the magnify-mode button: whether it is displayed, enabled, activated and
 * loading, plus the time of the last request in milliseconds. The three-argument constructor fills
 * in defaults and masks its inputs with a bit set. The five-argument constructor sets every field
 * directly, and equals, hashCode and toString cover all five fields.
 */
package app.observation;


public final class MagnifyModeButtonState {

    public final boolean isDisplayed;

    public final boolean isEnabled;

    public final boolean isActivated;

    public final boolean isLoading;

    public final long lastTimestampMillisRequest;

    /** The default state: not displayed, enabled, not activated, not loading, no request yet. */
    public MagnifyModeButtonState() {
        this(31, false, false);
    }

    public MagnifyModeButtonState(int i, boolean displayed, boolean activated) {
        // Bit 1 of i forces isDisplayed false and bit 4 forces isActivated false; otherwise the
        // passed values are kept. For example, i = 0 keeps both and i = 31 clears both. This form
        // always sets enabled true, loading false and the timestamp to -1.
        this((i & 1) != 0 ? false : displayed, 
            true, 
            ((i & 4) != 0) ? false : activated,
            false, 
            -1L);

    }

    public MagnifyModeButtonState(boolean isDisplayed, boolean enabled, boolean isActivated, boolean loading, long lastTimestampMillisRequest) {

        this.isDisplayed = isDisplayed;
        isEnabled = enabled;
        this.isActivated = isActivated;
        isLoading = loading;
        this.lastTimestampMillisRequest = lastTimestampMillisRequest;
    }

    /**
     * Read-only accessors exist for three of the flags; isLoading and the timestamp are read
     * through their public fields.
     */
    public final boolean getDisplayed() {
        return this.isDisplayed;
    }

    public final boolean getEnabled() {
        return this.isEnabled;
    }

    public final boolean getActivated() {
        return this.isActivated;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MagnifyModeButtonState)) {
            return false;
        }
        MagnifyModeButtonState other = (MagnifyModeButtonState) obj;

        boolean displayed = this.isDisplayed;
        boolean otherDisplayed = other.isDisplayed;
        if (displayed != otherDisplayed) {
            return false;
        }

        boolean enabled = this.isEnabled;
        boolean otherEnabled = other.isEnabled;
        if (enabled != otherEnabled) {
            return false;
        }

        boolean activated = this.isActivated;
        boolean otherActivated = other.isActivated;
        if (activated != otherActivated) {
            return false;
        }

        boolean loading = this.isLoading;
        boolean otherLoading = other.isLoading;
        if (loading != otherLoading) {
            return false;
        }

        long timestamp = this.lastTimestampMillisRequest;
        long otherTimestamp = other.lastTimestampMillisRequest;

        return timestamp == otherTimestamp;
    }

    @Override
    public final int hashCode() {
        // Multiply-by-31 chain over the four flags in declaration order, then the timestamp's hash
        // is added. Long.hashCode(-1) is 0, so the default timestamp adds nothing.
        int hash = (((Boolean.hashCode(this.isDisplayed) * 31 + Boolean.hashCode(this.isEnabled)) * 31
                + Boolean.hashCode(this.isActivated)) * 31 + Boolean.hashCode(this.isLoading)) * 31;

        return Long.hashCode(this.lastTimestampMillisRequest) + hash;
    }

    @Override
    public final String toString() {

        StringBuilder builder = new StringBuilder("MagnifyModeButtonState(isDisplayed=").append(this.isDisplayed)
            .append(", isEnabled=").append(this.isEnabled).append(", isActivated=").append(this.isActivated);
        builder.append(", isLoading=").append(this.isLoading)
            .append(", lastTimestampMillisRequest=").append(this.lastTimestampMillisRequest);
        builder.append(")");

        return builder.toString();
    }
}
