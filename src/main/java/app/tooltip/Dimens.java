package app.tooltip;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

/**
 * Tooltip sizes. textSizeMedium is stored in dp, while textSizeSmall is a packed sp TextUnit long.
 */
public abstract class Dimens {
    public static final float paddingLarge = Dp.constructor_impl(16);
    public static final float paddingMedium = Dp.constructor_impl(12);
    public static final float paddingMini = Dp.constructor_impl(7);
    public static final float paddingTiny = Dp.constructor_impl(8);
    public static final float textSizeMedium = Dp.constructor_impl(14);
    public static final long textSizeSmall = TextUnitKt.getSp(13);
}
