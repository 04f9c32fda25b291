package observation.ui.components;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Spacing, sizing, and layout dimension tokens.
 */
public abstract class DimensionTokens {

    /**
     * Dp values as raw floats.
     */
    public static final float screenPadding = Dp.constructor_impl(16);
    public static final float cardPadding = Dp.constructor_impl(12);
    public static final float spacingSmall = Dp.constructor_impl(8);
    public static final float spacingTiny = Dp.constructor_impl(6);
    public static final float contentPadding = Dp.constructor_impl(16);
    public static final float sectionPadding = Dp.constructor_impl(16);
    public static final float itemSpacing = Dp.constructor_impl(8);
    public static final float rowSpacing = Dp.constructor_impl(8);

    public static final float buttonHeight = Dp.constructor_impl(44);

    public static final float iconButtonSize = Dp.constructor_impl(24);

    public static final float fabSize = Dp.constructor_impl(32);

    /**
     * Text sizes are packed TextUnit longs in sp, unlike the float dp values above.
     */
    public static final long captionTextSize = TextUnitKt.getSp(12);

    public static final long bodyTextSize = TextUnitKt.getSp(16);

    public static final float dividerThickness = Dp.constructor_impl(2);

    public static final float chipHeight = Dp.constructor_impl(52);
}
