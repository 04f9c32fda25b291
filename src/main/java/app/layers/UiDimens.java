/*
 * Spacing constants stored as plain float values, ranging from 1 for a hairline up to 40 for large
 * padding.
 */
package app.layers;

import androidx.compose.ui.unit.Dp;

public abstract class UiDimens {
    public static final float DefaultPadding = (float) (16);
    public static final float SmallPadding = (float) (12);
    public static final float TinyPadding = (float) (5);
    public static final float LargePadding = (float) (40);
    public static final float HairlineWidth = (float) (1);
}
