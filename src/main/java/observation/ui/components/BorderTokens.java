/*
 * Defines a thin border width of 1 and a thick one of 2, both set once in the static initializer.
 */
package observation.ui.components;

import androidx.compose.ui.unit.Dp;

/**
 * Border widths.
 */
public abstract class BorderTokens {
    public static final float thinWidth;
    public static final float thickWidth;

    static {
        thinWidth = (float) (1);
        thickWidth = (float) (2);
    }
}
