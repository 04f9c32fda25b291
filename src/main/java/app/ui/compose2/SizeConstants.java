package app.ui.compose2;

import androidx.compose.ui.unit.Dp;

import app.quarator.util.AppUtils;

public abstract class SizeConstants {
    public static final float buttonHeight = Dp.constructor_impl(80);
    public static final float iconSpacing = Dp.constructor_impl(26);
    public static final float maxHeight = Dp.constructor_impl(250);
    public static final float maxWidth = Dp.constructor_impl(500);
    public static final float minWidth = Dp.constructor_impl(150);
    public static final float mediumPadding = Dp.constructor_impl(21);
    public static final float smallPadding = Dp.constructor_impl(17);

    // Larger of value and (value - offset + extra)
    public static float coerceDp(float extra, float value, float offset) {
        // The result is never below value and exceeds it only when extra > offset. Example: extra
        // 10, value 100, offset 30 gives total 80 and returns 100.
        float total = Dp.constructor_impl(Dp.constructor_impl(value - offset) + extra);
        return ((Dp) AppUtils.maxDp(Dp.box_impl(value), Dp.box_impl(total))).unbox_impl();
    }

    // Larger of value and (value - offset + maxHeight)
    public static float coerceDpMax(float value, float offset) {
        // maxHeight is 250. Example: value 100, offset 300 gives total 50 and returns 100.
        float total = Dp.constructor_impl(Dp.constructor_impl(value - offset) + maxHeight);
        return ((Dp) AppUtils.maxDp(Dp.box_impl(value), Dp.box_impl(total))).unbox_impl();
    }
}
