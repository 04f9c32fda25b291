/*
 * Holds fixed float sizes and two helpers that compare a value with a shifted value through
 * AppUtils.maxDp, boxing both as Dp and unwrapping the float of the Dp that comes back.
 */
package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

import app.quarator.util.AppUtils;

public abstract class SizeConstants {
    public static final float buttonHeight = (float) (80);
    public static final float iconSpacing = (float) (26);
    public static final float maxHeight = (float) (250);
    public static final float maxWidth = (float) (500);
    public static final float minWidth = (float) (150);
    public static final float mediumPadding = (float) (21);
    public static final float smallPadding = (float) (17);

    // Larger of value and (value - offset + extra)
    public static float coerceDp(float extra, float value, float offset) {
        // For example, value 100, offset 30 and extra 21 give a total of 91, while an offset of 10
        // gives 111.
        float total = (float) ((float) (value - offset) + extra);
        return ((Dp) AppUtils.maxDp(app.ui.DpBox.box(value), app.ui.DpBox.box(total))).getValue();
    }

    // Larger of value and (value - offset + maxHeight)
    public static float coerceDpMax(float value, float offset) {
        // Works like coerceDp with extra fixed to maxHeight, which is 250.
        float total = (float) ((float) (value - offset) + maxHeight);
        return ((Dp) AppUtils.maxDp(app.ui.DpBox.box(value), app.ui.DpBox.box(total))).getValue();
    }
}
