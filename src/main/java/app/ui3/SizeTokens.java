package app.ui3;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class SizeTokens {
    public static final float panelWidth = Dp.constructor_impl((float) 280);
    public static final float iconSizeSmall = Dp.constructor_impl((float) 16);
    public static final float iconSizeMedium = Dp.constructor_impl((float) 24);
    public static final float spacingSmall;
    public static final float spacingTiny;
    public static final float spacingXXSmall;
    public static final long captionTextSize;
    public static final float radiusMedium;
    public static final float radiusLarge;

    static {
        // eight feeds six Dp values, three of them stored, so editing it resizes all of them
        // together.
        float eight = 8;
        spacingSmall = Dp.constructor_impl(eight);
        // Values computed without being stored are left as plain calls.
        TextUnitKt.getSp(12);
        spacingTiny = Dp.constructor_impl((float) 10);
        spacingXXSmall = Dp.constructor_impl((float) 4);
        Dp.constructor_impl(eight);
        // Stored as long because a TextUnit value is carried in that form.
        captionTextSize = TextUnitKt.getSp(10);
        Dp.constructor_impl(eight);
        Dp.constructor_impl(eight);
        radiusMedium = Dp.constructor_impl(eight);
        radiusLarge = Dp.constructor_impl(eight);
    }
}
