/*
 * Fixed float sizes for large and medium padding, plus an alpha for disabled content, all set once
 * when the class loads.
 */
package app.ui3;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class PaddingTokens {
    public static final float paddingLarge;
    public static final float paddingMedium;
    public static final float disabledAlpha;

    static {
        float large = 16;
        paddingLarge = (large);
        paddingMedium = ((float) 12);
        // At 0.1, disabled content is drawn at a tenth of full opacity.
        disabledAlpha = 0.1f;
        // The remaining values are computed but not kept.
        float small = 8;
        TextUnitKt.getSp(14);
    }
}
