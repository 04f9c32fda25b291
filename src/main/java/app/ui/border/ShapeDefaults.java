/*
 * Holds a shared corner radius default of 6, fixed at class load.
 */
package app.ui.border;

import androidx.compose.ui.unit.Dp;

public abstract class ShapeDefaults {
    public static final float cornerRadius;

    static {
        float f = 3;
        cornerRadius = 6f;
    }
}
