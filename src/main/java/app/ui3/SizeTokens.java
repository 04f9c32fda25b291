/*
 * Fixed sizes for panels, icons, spacing and corner radii, plus one caption text size, all set
 * once when the class loads.
 */
package app.ui3;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class SizeTokens {
    public static final float panelWidth = ((float) 280);
    public static final float iconSizeSmall = ((float) 16);
    public static final float iconSizeMedium = ((float) 24);
    public static final float spacingSmall;
    public static final float spacingTiny;
    public static final float spacingXXSmall;
    /**
     * A packed TextUnit stored as a long from getSp(10), unlike the other tokens, which are plain
     * floats.
     */
    public static final long captionTextSize;
    public static final float radiusMedium;
    public static final float radiusLarge;

    static {
        float eight = 8;
        spacingSmall = (eight);
        // Values computed without being stored are left as plain calls.
        TextUnitKt.getSp(12);
        spacingTiny = ((float) 10);
        spacingXXSmall = ((float) 4);
        captionTextSize = TextUnitKt.getSp(10);
        // Both radii reuse the same 8 as spacingSmall, so the three share one value.
        radiusMedium = (eight);
        radiusLarge = (eight);
    }
}
