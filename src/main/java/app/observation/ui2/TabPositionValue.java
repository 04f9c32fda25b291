package app.observation.ui2;

import androidx.compose.material.TabPosition;
import androidx.compose.ui.unit.Dp;

/**
 * Holds a tab's left edge and width in dp. It serves as the search key when looking up a matching
 * TabPosition.
 */
public final class TabPositionValue {

    public final float left;

    public final float width;

    public TabPositionValue(float f, float f2) {
        this.left = f;
        this.width = f2;
    }

    // Equality is checked against Compose's TabPosition, not against this class.
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TabPosition)) {
            return false;
        }
        TabPosition tabPosition = (TabPosition) obj;
        return Dp.equals_impl0(this.left, tabPosition.getLeft_D9Ej5fM()) && Dp.equals_impl0(this.width, tabPosition.getWidth_D9Ej5fM());
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as 31 * hash(left) + hash(width).
        return Dp.hashCode_impl(this.width) + (Dp.hashCode_impl(this.left) * 31);
    }

    @Override
    public final String toString() {
        // right is derived, not stored: left 16 and width 80 give right 96.
        return "TabPosition(left=" + Dp.toString_impl(this.left) + ", right=" + Dp.toString_impl(Dp.constructor_impl(this.left + this.width)) + ", width=" + Dp.toString_impl(this.width) + ")";
    }
}
