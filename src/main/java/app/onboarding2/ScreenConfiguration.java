/*
 * An immutable description of the screen layout: orientation, size class and maximum landscape
 * width, compared, hashed and printed by value.
 */
package app.onboarding2;

public final class ScreenConfiguration {

    public final boolean isLandscape;
    public final SizeClass screenSize;
    /**
     * This is a raw Dp float. Compare, hash and print it as Dp does.
     */
    public final float landscapeMaxWidth;

    public ScreenConfiguration(boolean isLandscape, SizeClass screenSize, float landscapeMaxWidth) {
        this.isLandscape = isLandscape;
        this.screenSize = screenSize;
        this.landscapeMaxWidth = landscapeMaxWidth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ScreenConfiguration)) return false;
        var other = (ScreenConfiguration) obj;
        if (isLandscape != other.isLandscape) return false;
        // screenSize is compared by reference with !=, not with equals.
        if (screenSize != other.screenSize) return false;
        // Float.compare makes two NaN widths equal, consistent with Float.hashCode below.
        return Float.compare(landscapeMaxWidth, other.landscapeMaxWidth) == 0;
    }

    @Override
    public final int hashCode() {
        int hash = Boolean.hashCode(isLandscape);
        // screenSize must be non-null here, or hashCode throws NullPointerException.
        hash = (hash * 31) + screenSize.hashCode();
        return (hash * 31) + Float.hashCode(landscapeMaxWidth);
    }

    @Override
    public final String toString() {
        // A NaN width prints as Dp.Unspecified; any other width gets .dp appended, so 320.0 prints
        // as 320.0.dp.
        return "EVScreenConfiguration(isLandscape=" + isLandscape + ", screenSize=" + screenSize
                + ", landscapeMaxWidth=" + (Float.isNaN(landscapeMaxWidth) ? "Dp.Unspecified" : landscapeMaxWidth + ".dp") + ')';
    }
}
