package observation.ui.components;

import androidx.compose.ui.unit.Dp;

/**
 * Spacing tokens.
 */
public abstract class SpacingTokens {
    /**
     * Raw dp values as floats, the unboxed form of Compose's Dp.
     */
    public static final float borderWidth = Dp.constructor_impl(1);
    public static final float gap = Dp.constructor_impl(4);
    public static final float iconSize = Dp.constructor_impl(32);
}
