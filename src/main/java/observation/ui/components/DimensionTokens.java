/*
 * Padding, spacing and control sizes plus two packed text sizes, all fixed constants.
 */
package observation.ui.components;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Spacing, sizing, and layout dimension tokens.
 */
public abstract class DimensionTokens {

    public static final float screenPadding = (float) (16);
    public static final float cardPadding = (float) (12);
    public static final float spacingSmall = (float) (8);
    public static final float spacingTiny = (float) (6);
    public static final float contentPadding = (float) (16);
    public static final float sectionPadding = (float) (16);
    public static final float itemSpacing = (float) (8);
    public static final float rowSpacing = (float) (8);

    public static final float buttonHeight = (float) (44);

    public static final float iconButtonSize = (float) (24);

    public static final float fabSize = (float) (32);

    /**
     * Packs a Compose TextUnit: the 0x1 in the upper 32 bits is the sp type and the lower 32 bits
     * hold the float bits, so 12f (raw 0x41400000) becomes 0x141400000, that is 12 sp.
     */
    public static final long captionTextSize = 0x100000000L | Float.floatToRawIntBits(12f);

    /**
     * Same packing, giving 16 sp.
     */
    public static final long bodyTextSize = 0x100000000L | Float.floatToRawIntBits(16f);

    public static final float dividerThickness = (float) (2);

    public static final float chipHeight = (float) (52);
}
