/*
 * Wraps one float dp value as a SheetHeight, with value equality and a readable text form.
 */
package app.home;

import androidx.compose.ui.unit.Dp;

import app.text.Strings;

public final class HeightLayout extends SheetHeight {
    public final float dp;

    public HeightLayout(float f) {
        this.dp = f;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Float.compare treats two NaN values as equal and 0.0 and -0.0 as different, in line with
        // Float.hashCode.
        return (other instanceof HeightLayout) && Float.compare(this.dp, ((HeightLayout) other).dp) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.dp);
    }

    @Override
    public final String toString() {
        // NaN prints as Dp.Unspecified, while 16f gives the middle piece 16.0.dp.
        return Strings.concat("Height(dp=", (Float.isNaN(this.dp) ? "Dp.Unspecified" : this.dp + ".dp"), ")");
    }
}
