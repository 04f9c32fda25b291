/*
 * Runs as a coroutine body that never suspends, working on three shared float states. It returns
 * early while initialized holds NaN. It captures the old Y and the old bound before writing
 * targetY into maxY, because both the at-bottom test and the log need the values from before that
 * write. Afterward a debug line records both changes.
 */
package app.pip;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.unit.Dp;
import kotlin.jvm.functions.Function2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.media.util.AppUtils;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

// Applies a new bottom limit to the PiP window: clamps Y, or follows the limit when Y sat at the old one.
public final class PipBottomLimitEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float targetY;
    public final MutableFloatState currentY;
    public final MutableFloatState maxY;
    public PipBottomLimitEffect(float targetY, float bottomLimit, MutableFloatState initialized, MutableFloatState currentY, MutableFloatState maxY, Continuation continuation2) { super(2, continuation2); this.targetY = targetY; this.bottomLimit = bottomLimit; this.initialized = initialized; this.currentY = currentY; this.maxY = maxY; }
    @Override
    public final Continuation create(Object value, Continuation continuation2) { return new PipBottomLimitEffect(targetY, bottomLimit, initialized, currentY, maxY, continuation2); }
    @Override
    public final Object invoke(Object value, Object value2) { return ((PipBottomLimitEffect) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE); }
    /**
     * Read only for its NaN test: while it is NaN, the effect changes nothing and logs nothing.
     */
    public final MutableFloatState initialized;
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        if (Float.isNaN(initialized.getFloatValue())) return Unit.INSTANCE;
        float oldY = currentY.getFloatValue();
        // Within 5 of the old bound counts as resting on it: with maxY 800, Y 796 qualifies and Y
        // 794 does not.
        boolean wasAtBottom = oldY >= maxY.getFloatValue() - 5.0f;
        float oldMaxY = maxY.getFloatValue();
        maxY.setFloatValue(targetY);
        float currentY = this.currentY.getFloatValue();
        float floatValue = targetY;
        // A Y past the new bound is pulled back: target 600 with Y 798 gives 600. Otherwise, when
        // wasAtBottom holds, Y follows a larger bound: old bound 800, Y 798 and target 900 give
        // 900.
        if (currentY > floatValue) this.currentY.setFloatValue(floatValue);
        else if (wasAtBottom) { if (floatValue > this.currentY.getFloatValue()) this.currentY.setFloatValue(floatValue); }
        AppLogger appLogger = AppLogger.instance;
        // Dp.Unspecified is NaN, so a NaN bottomLimit is logged under that name instead of as
        // NaN.dp; bottomLimit is used only here.
        String bottomLimitStr = (Float.isNaN(bottomLimit) ? "Dp.Unspecified" : bottomLimit + ".dp");
        // Values are rounded to whole numbers for the log only; the stored states keep their
        // floats.
        int roundedOldY = kotlin.math.MathKt.roundToInt(oldY);
        int newY = kotlin.math.MathKt.roundToInt(this.currentY.getFloatValue());
        int roundedOldMaxY = kotlin.math.MathKt.roundToInt(oldMaxY);
        int newMaxY = kotlin.math.MathKt.roundToInt(floatValue);
        StringBuilder sb = androidx.compose.ui.graphics.colorspace.d_2.s(roundedOldY, "[PiP][BOTTOM_LIMIT] bottomLimit=", bottomLimitStr, " Y ", "→");
        androidx.compose.ui.graphics.colorspace.d_2.z(sb, newY, " maxY ", roundedOldMaxY, "→");
        sb.append(newMaxY);
        sb.append(" wasAtBoundary=");
        sb.append(wasAtBottom);
        MapHelpers.logDebug(sb.toString(), LogCategory.AppUi);
        return Unit.INSTANCE;
    }
    public final float bottomLimit;
}
