package app.ui;

import androidx.compose.ui.unit.Dp;

/**
 * Dp values are stored as raw floats through Dp.constructor_impl.
 */
public abstract class TooltipDimens {
    public static final float ItemWidth = Dp.constructor_impl(74);
    public static final float ItemSpacing = Dp.constructor_impl(10);
    public static final float IconPadding = Dp.constructor_impl(18);
}
