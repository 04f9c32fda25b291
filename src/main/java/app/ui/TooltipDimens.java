/*
 * Three fixed sizes, 74, 10 and 18, kept as plain floats rather than Dp values.
 */
package app.ui;

import androidx.compose.ui.unit.Dp;

public abstract class TooltipDimens {
    public static final float ItemWidth = (float) (74);
    public static final float ItemSpacing = (float) (10);
    public static final float IconPadding = (float) (18);
}
