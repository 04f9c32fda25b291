/*
 * Computes a pull-up fraction from three inputs: the sheet's current offset, the screen height in
 * pixels and the peek height converted to pixels through the density.
 */
package app.home;

import android.content.Context;
import android.content.res.Resources;

import androidx.compose.material3.SheetState;
import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function0;

import ranges.RangeUtils;

// How far the sheet has been pulled up from its peek position, clamped to 0..1.
public final class SheetOffsetFraction implements Function0 {
    public final /* synthetic */ Density $density;
    public final /* synthetic */ float $peekHeight;
    public final /* synthetic */ SheetState $sheetState;
    public final /* synthetic */ Context $context;

    public SheetOffsetFraction(SheetState sheetState, Density density, Context context, float f) {
        this.$sheetState = sheetState;
        this.$density = density;
        this.$context = context;
        this.$peekHeight = f;
    }

    @Override
    public final Object invoke() {
        float offsetFraction;
        SheetState sheetState = this.$sheetState;
        Density density = this.$density;
        Context c = this.$context;
        float f = this.$peekHeight;
        offsetFraction = 0.0f;
        if (sheetState != null) {
            try {
                // A null sheet state yields 0. requireOffset throws before the sheet has an
                // offset, and the catch turns that, and any other failure, into 0.
                float currentOffset = sheetState.requireOffset();
                float peekHeightPx = density.toPx_0680j_4(f);
                Resources resources = c.getResources();
                float height = resources.getDisplayMetrics().heightPixels - peekHeightPx;
                // Example: a 2000 px screen with a 250 px peek gives a height of 1750. An offset
                // of 875 gives (1750 - 875) / 1750 = 0.5, an offset of 1750 gives 0 and an offset
                // of 0 gives 1; larger offsets go negative and clamp to 0.
                offsetFraction = RangeUtils.clamp((height - currentOffset) / height, 0.0f, 1.0f);
            } catch (Exception unused) {
                offsetFraction = 0.0f;
            }
        }
        return Float.valueOf(offsetFraction);
    }
}
