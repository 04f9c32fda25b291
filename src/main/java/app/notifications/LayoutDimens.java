/*
 * Two static float layout sizes: spacing 5 and panelWidth 280.
 */
package app.notifications;

import androidx.compose.ui.unit.Dp;

public abstract class LayoutDimens {
    public static final float spacing = (float) (5);
    public static final float panelWidth;

    static {
        panelWidth = (float) (280);
    }
}
