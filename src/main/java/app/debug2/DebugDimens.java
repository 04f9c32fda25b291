/*
 * Shared size constants stored as plain floats, in padding and spacing pairs that step 16, 12, 8,
 * 4.
 */
package app.debug2;

import androidx.compose.ui.unit.Dp;

/**
 * Holds only static fields, so it is read without creating an instance.
 */
public abstract class DebugDimens {
    public static final float paddingLarge = (float) (16);
    public static final float paddingMedium = (float) (12);
    public static final float spacingMedium = (float) (12);
    public static final float spacingLarge = (float) (16);
    public static final float paddingSmall = (float) (8);
    public static final float spacingSmall = (float) (8);
    public static final float paddingTiny = (float) (4);
    public static final float spacingTiny = (float) (4);
}
