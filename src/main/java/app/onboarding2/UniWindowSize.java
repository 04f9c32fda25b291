package app.onboarding2;

import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass;
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass;

public final class UniWindowSize {

    /**
     * DEFAULT is compact in both width and height.
     */
    public final static UniWindowSize DEFAULT =
            new UniWindowSize(
                    WindowWidthSizeClass.Companion.getCompact_Y0FxcvE(),
                    WindowHeightSizeClass.Companion.getCompact_Pt018CI()
            );

    /**
     * These fields hold the packed int values of the size-class types. Compare them through
     * equals_impl0 and print them through toString_impl, not as plain ints.
     */
    public final int windowWidthSizeClass;
    public final int windowHeightSizeClass;

    public UniWindowSize(int windowWidthSizeClass, int windowHeightSizeClass) {
        this.windowWidthSizeClass = windowWidthSizeClass;
        this.windowHeightSizeClass = windowHeightSizeClass;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof UniWindowSize))
            return false;

        UniWindowSize that = (UniWindowSize) obj;

        if (!WindowWidthSizeClass.equals_impl0(windowWidthSizeClass, that.windowWidthSizeClass))
            return false;

        if (!WindowHeightSizeClass.equals_impl0(windowHeightSizeClass, that.windowHeightSizeClass))
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Width is weighted by 31 so that swapping the width and height values usually changes the
        // hash.
        return (Integer.hashCode(WindowWidthSizeClass.hashCode_impl(windowWidthSizeClass)) * 31)
                + Integer.hashCode(WindowHeightSizeClass.hashCode_impl(windowHeightSizeClass));
    }

    @Override
    public final String toString() {
        return "UniWindowSize(" + "windowWidthSizeClass="
                + WindowWidthSizeClass.toString_impl(windowWidthSizeClass) + ", windowHeightSizeClass="
                + WindowHeightSizeClass.toString_impl(windowHeightSizeClass) + ')';
    }
}
