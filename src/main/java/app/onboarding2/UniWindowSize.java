/*
 * An immutable pair of Material 3 window width and height size classes, with value equality, a
 * hash and a labeled string form. DEFAULT is compact in both directions.
 */
package app.onboarding2;

import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass;
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass;

public final class UniWindowSize {

    public final static UniWindowSize DEFAULT =
            new UniWindowSize(
                    WindowWidthSizeClass.Companion.getCompact(),
                    WindowHeightSizeClass.Companion.getCompact()
            );

    /**
     * The width and height size classes of the window.
     */
    public final WindowWidthSizeClass windowWidthSizeClass;
    public final WindowHeightSizeClass windowHeightSizeClass;

    public UniWindowSize(WindowWidthSizeClass windowWidthSizeClass, WindowHeightSizeClass windowHeightSizeClass) {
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

        // Both size classes must be non-null, because equals and hashCode call methods on them and
        // would throw NullPointerException otherwise.
        if (!windowWidthSizeClass.equals(that.windowWidthSizeClass))
            return false;

        if (!windowHeightSizeClass.equals(that.windowHeightSizeClass))
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal sizes always hash alike.
        return (windowWidthSizeClass.hashCode() * 31)
                + windowHeightSizeClass.hashCode();
    }

    @Override
    public final String toString() {
        return "UniWindowSize(" + "windowWidthSizeClass="
                + windowWidthSizeClass + ", windowHeightSizeClass="
                + windowHeightSizeClass + ')';
    }
}
