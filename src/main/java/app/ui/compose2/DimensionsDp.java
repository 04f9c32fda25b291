package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

/**
 * Keeps layout size constants as plain float values rather than wrapped Dp instances, so callers
 * convert them wherever a Dp is required.
 */
public abstract class DimensionsDp {

    public static final float dividerThickness = (float) (1);

    public static final float iconPadding = (float) (8);

    public static final float iconSize = (float) (36);

    public static final float largeRadius = (float) (24);

    /**
     * Same value as largeRadius, 24.
     */
    public static final float mediumRadius = (float) (24);

    public static final float paddingLarge = (float) (16);

    public static final float paddingMedium = (float) (12);

    public static final float paddingSmall = (float) (8);

    /**
     * Holds 4, while SpacingDp.spacingTiny holds 2; the two constants share a name but are
     * separate values.
     */
    public static final float spacingTiny = (float) (4);
}
