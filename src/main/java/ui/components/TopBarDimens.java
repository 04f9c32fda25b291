package ui.components;

import androidx.compose.ui.unit.Dp;

/**
 * Shared top-bar measurements held as plain float constants, not wrapped in Dp.
 */
public abstract class TopBarDimens {
    public static final float barHeight = 66f;
    public static final float iconSize = 24f;
    public static final float horizontalPadding = 16f;
    public static final float smallSpacing = 8f;
}
