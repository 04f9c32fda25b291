/*
 * Holds a shared stroke width default of 0.75, set at class load.
 */
package app.ui.border;

import androidx.compose.ui.unit.Dp;

public abstract class StrokeDefaults {
    public static final float width;

    static {
        width = 0.75f;
    }
}
