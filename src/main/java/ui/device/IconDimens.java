/*
 * The static initializer sets two floats, 6 and 2, and the resource id R.drawable.bluefront_v3.
 */
package ui.device;

import androidx.compose.ui.unit.Dp;

public abstract class IconDimens {

    public static final float cornerRadius;
    public static final float borderWidth;
    public static final int iconResId;

    static {
        cornerRadius = 6f;
        borderWidth = 2f;
        iconResId = R.drawable.bluefront_v3;
    }
}
