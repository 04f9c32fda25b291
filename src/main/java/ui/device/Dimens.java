/*
 * Three plain float constants: 24, 12 and 44.
 */
package ui.device;

import androidx.compose.ui.unit.Dp;

public abstract class Dimens {

    public static final float iconSize = 24f;
    public static final float spacing = 12f;
    public static final float buttonHeight = 44f;
}
