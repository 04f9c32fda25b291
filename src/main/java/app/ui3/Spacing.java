/*
 * Fixed spacing sizes as plain floats, from a hairline of 1 up to 20, with a fractional 1.5 for
 * the thin size.
 */
package app.ui3;

import androidx.compose.ui.unit.Dp;

public abstract class Spacing {
    public static final float extraSmall = ((float) 10);
    public static final float hairline = ((float) 1);
    public static final float thin = 1.5f;
    public static final float medium = ((float) 16);
    public static final float large = ((float) 20);

    static {
        // Computed but not kept.
    }
}
