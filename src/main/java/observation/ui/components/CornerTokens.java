/*
 * Corner radii and a hairline stroke size, all fixed constants read straight from the class.
 */
package observation.ui.components;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.unit.Dp;

public abstract class CornerTokens {
    public static final float small = (float) (8);
    public static final float medium = (float) (4);
    public static final float large = (float) (14);
    public static final float xsmall = (float) (4);
    public static final float xlarge = (float) (35);

    public static final float hairline = (float) ((float) 1.5);

    /**
     * The integer overload takes a percent, so 50 rounds each corner by half the shorter side,
     * which gives pill-shaped ends.
     */
    public static final RoundedCornerShape pillShape = RoundedCornerShapeKt.RoundedCornerShape(50);

    static {
    }
}
