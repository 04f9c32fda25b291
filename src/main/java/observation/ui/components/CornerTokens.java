package observation.ui.components;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.unit.Dp;

public abstract class CornerTokens {
    public static final float small = Dp.constructor_impl(8);
    public static final float medium = Dp.constructor_impl(4);
    public static final float large = Dp.constructor_impl(14);
    public static final float xsmall = Dp.constructor_impl(4);
    public static final float xlarge = Dp.constructor_impl(35);

    /**
     * Fractional dp is allowed, and 1.5 is exact as a float.
     */
    public static final float hairline = Dp.constructor_impl((float) 1.5);

    /**
     * The int overload takes a percentage, so 50 rounds each end into a half-circle.
     */
    public static final RoundedCornerShape pillShape = RoundedCornerShapeKt.RoundedCornerShape(50);

    static {
        Dp.constructor_impl(-100);
    }
}
