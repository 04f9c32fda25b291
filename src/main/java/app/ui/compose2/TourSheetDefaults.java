/*
 * Holds one sheet corner radius constant, stored as a plain float of 28.
 */
package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

public abstract class TourSheetDefaults {
    public static final float SheetCornerRadius = (float) (28);

}
