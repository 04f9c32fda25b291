/*
 * Shared size constants for the tooltip UI. The paddings and medium text size are plain floats.
 * The small text size is a 13 sp TextUnit held as its packed long value.
 */
package app.tooltip;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class Dimens {
    public static final float paddingLarge = 16f;
    public static final float paddingMedium = 12f;
    public static final float paddingMini = 7f;
    public static final float paddingTiny = 8f;
    public static final float textSizeMedium = 14f;
    public static final long textSizeSmall = TextUnitKt.getSp(13);
}
