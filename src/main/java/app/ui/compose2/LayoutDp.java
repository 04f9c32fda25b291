/*
 * Keeps layout sizes for menus, panels, items and icons as plain float values rather than Dp
 * instances, so callers wrap them where a Dp is needed.
 */
package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

public abstract class LayoutDp {

    public static final float gap = (float) (8);

    public static final float itemHeight = (float) (70);

    public static final float labelSpacing = (float) (12);

    public static final float menuMaxHeight = (float) (118);

    public static final float menuWidth = (float) (210);

    public static final float padding = (float) (16);

    public static final float panelWidth = (float) (190);

    public static final float iconSize = (float) (28);

    public static final float iconSpacing = (float) (12);
}
