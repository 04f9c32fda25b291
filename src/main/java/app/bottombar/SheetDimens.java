/*
 * Collects bottom-bar sheet sizes as float constants on an abstract class, read statically with no
 * instance needed.
 */
package app.bottombar;

import androidx.compose.ui.unit.Dp;

/** Layout dimen reservoir for the bottom-bar panel family. */
public abstract class SheetDimens {
    public static final float dividerThickness = 4f;
    public static final float iconButtonSize = 40f;
    public static final float iconSize = 28f;
    public static final float sheetWidth = 144f;
    public static final float buttonHeight = 44f;
    public static final float largePadding = 16f;
    /**
     * By value, smallPadding (24) is the largest of the three paddings and largePadding (16) the
     * smallest, so pick them by value, not by name.
     */
    public static final float mediumPadding = 20f;
    public static final float smallPadding = 24f;
    public static final float spacing = 16f;
    public static final float panelHeight = 70f;
    public static final float textSpacing = 14f;
    public static final float labelPadding = 18f;
    public static final float borderWidth = 1f;
}
