package app.onboarding2;

import androidx.compose.ui.unit.Dp;

public final class ScreenConfiguration {

    public final boolean isLandscape;
    public final SizeClass screenSize;
    /**
     * This is a raw Dp float. Compare, hash and print it only through the Dp helpers.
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
        if (screenSize != other.screenSize) return false;
        return Dp.equals_impl0(landscapeMaxWidth, other.landscapeMaxWidth);
    }

    @Override
    public final int hashCode() {
        int hash = Boolean.hashCode(isLandscape);
        // screenSize must be non-null, or hashCode throws NullPointerException.
        hash = (hash * 31) + screenSize.hashCode();
        return (hash * 31) + Dp.hashCode_impl(landscapeMaxWidth);
    }

    @Override
    public final String toString() {
        // The label reads EVScreenConfiguration, not the class name.
        return "EVScreenConfiguration(isLandscape=" + isLandscape + ", screenSize=" + screenSize
                + ", landscapeMaxWidth=" + Dp.toString_impl(landscapeMaxWidth) + ')';
    }
}
