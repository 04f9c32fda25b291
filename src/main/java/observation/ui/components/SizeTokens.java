package observation.ui.components;

import androidx.compose.ui.unit.Dp;

/**
 * Size tokens used by components.
 */
public abstract class SizeTokens {
    /**
     * Dp values kept as raw floats. Horizontal and vertical padding are both 16 dp.
     */
    public static final float horizontalPadding = Dp.constructor_impl(16);
    public static final float minHeight = Dp.constructor_impl(72);
    public static final float verticalPadding = Dp.constructor_impl(16);
}
