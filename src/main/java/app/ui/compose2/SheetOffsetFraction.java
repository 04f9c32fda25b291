/*
 * Turns the bottom sheet's current offset into a progress fraction clamped to 0 to 1, so UI can
 * interpolate against how far the sheet has moved. If the offset cannot be read yet, the fraction
 * is 0.
 */
package app.ui.compose2;

import androidx.compose.material3.SheetState;

import kotlin.Result;

import app.ui.scaffold.EvUtils;

import ranges.RangeUtils;

import kotlin.jvm.functions.Function0;
import kotlin.ResultKt;

public final class SheetOffsetFraction implements Function0 {
    public final float topOffset;
    public final float minOffset;
    public final float maxOffset;
    public final SheetState sheetState;

    public SheetOffsetFraction(float topOffset, float minOffset, float maxOffset, SheetState sheetState) {
        this.topOffset = topOffset;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.sheetState = sheetState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object requiredOffset;
        SheetState sheetState = this.sheetState;
        try {
            // requireOffset throws while the sheet has no measured offset. Any throwable is caught
            // here and kept as a Result failure instead of propagating.
            requiredOffset = Float.valueOf(sheetState.requireOffset());
        } catch (Throwable throwable) {
            requiredOffset = ResultKt.createFailure(throwable);
        }
        // A failure becomes null, which leads to a fraction of 0.
        Float f = (Float) (requiredOffset instanceof Result.Failure ? null : requiredOffset);
        // For example, with topOffset 1000, minOffset 100, maxOffset 500 and offset 600: (1000 −
        // 600 − 100) / 400 = 0.75. An offset of 900 gives a negative value, which clamps to 0.
        float fraction = f != null ? RangeUtils.coerceIn(((this.topOffset - f.floatValue()) - this.minOffset) / (this.maxOffset - this.minOffset), 0.0f, 1.0f) : 0.0f;
        return Float.valueOf(fraction);
    }
}
