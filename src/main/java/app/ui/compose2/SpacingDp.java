/*
 * Keeps four spacing sizes as plain float values, from 2 up to 20, rather than as Dp instances.
 */
package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

public abstract class SpacingDp {

    public static final float spacingLarge = (float) (20);

    public static final float spacingMedium = (float) (11);

    public static final float spacingSmall = (float) (4);

    public static final float spacingTiny = (float) (2);
}
