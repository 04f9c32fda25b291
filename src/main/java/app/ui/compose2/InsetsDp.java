/*
 * Keeps two inset sizes as plain float values, not as Dp instances.
 */
package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

public abstract class InsetsDp {

    public static final float insetLarge = (float) (32);

    public static final float insetSmall = (float) (14);
}
