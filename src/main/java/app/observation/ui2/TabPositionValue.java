/*
 * Value holder for a tab's left edge and width in dp, compared against Compose TabPosition objects
 * through the text form the two types share.
 */
package app.observation.ui2;

import androidx.compose.material.TabPosition;
import androidx.compose.ui.unit.Dp;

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
        return toString().equals(tabPosition.toString()); // Java can't reach its Dp getters; both print left, right and width alike
    }

    @Override
    public final int hashCode() {
        // Uses only left and width; right is derived from them, so it adds no separate term.
        return Float.hashCode(this.width) + (Float.hashCode(this.left) * 31);
    }

    @Override
    public final String toString() {
        // Right is left + width, so left 12.0 and width 30.0 print right=42.0.dp. Any coordinate
        // that is NaN prints Dp.Unspecified instead of a number.
        return "TabPosition(left=" + (Float.isNaN(this.left) ? "Dp.Unspecified" : this.left + ".dp") + ", right=" + (Float.isNaN((float) (this.left + this.width)) ? "Dp.Unspecified" : (float) (this.left + this.width) + ".dp") + ", width=" + (Float.isNaN(this.width) ? "Dp.Unspecified" : this.width + ".dp") + ")";
    }
}
