/*
 * A coroutine body that runs without suspending and moves the PiP window to fixed positions, doing
 * nothing while offsetX is still NaN. It reads the old offsets first so the log can show before
 * and after. X depends on the side flag in isOnRightSideState. Y and boundMaxState both receive
 * boundMax, so afterward the window sits at the max vertical bound whatever its earlier Y.
 */
package app.pip;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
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

// Repositions the PiP window after a configuration change and logs the new offset.
public final class PipConfigLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Used directly as X on the left side and handed to computeMaxOffset on the right.
     */
    public final float targetX;
    public final float boundMax;
    public final MutableFloatState offsetY;
    /**
     * Appears only in the log line; no position is derived from it.
     */
    public final float boundTop;
    public final MutableState isOnRightSideState;
    public final float screenWidth;
    public final State screenMaxState;
    public final MutableFloatState boundMaxState;
    public final MutableFloatState offsetX;
    public PipConfigLogger(float targetX, float boundMax, float screenWidth, float boundTop, MutableFloatState offsetX, MutableFloatState offsetY, MutableState isOnRightSideState, State screenMaxState, MutableFloatState boundMaxState, Continuation continuation2) { super(2, continuation2); this.targetX = targetX; this.boundMax = boundMax; this.screenWidth = screenWidth; this.boundTop = boundTop; this.offsetX = offsetX; this.offsetY = offsetY; this.isOnRightSideState = isOnRightSideState; this.screenMaxState = screenMaxState; this.boundMaxState = boundMaxState; }
    @Override
    public final Continuation create(Object value, Continuation continuation2) { return new PipConfigLogger(targetX, boundMax, screenWidth, boundTop, offsetX, offsetY, isOnRightSideState, screenMaxState, boundMaxState, continuation2); }
    @Override
    public final Object invoke(Object value, Object value2) { return ((PipConfigLogger) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE); }
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A NaN offsetX means the window has no position yet; returning here leaves every state
        // untouched and writes no log.
        if (Float.isNaN(offsetX.getFloatValue())) return Unit.INSTANCE;
        float oldX = offsetX.getFloatValue();
        float oldY = offsetY.getFloatValue();
        float calcX = targetX;
        // PipWindowKt.readBoolean picks the side. On the right, X comes from computeMaxOffset with
        // the screen width, screenMaxState and targetX; otherwise targetX itself is used.
        offsetX.setFloatValue(PipWindowKt.readBoolean(isOnRightSideState) ? PipWindowKt.computeMaxOffset(screenWidth, screenMaxState, calcX) : calcX);
        float calcMax = boundMax;
        // boundMaxState is written before offsetY, so both hold the same value: with boundMax
        // 1400, a window at Y 300 moves to Y 1400.
        boundMaxState.setFloatValue(calcMax);
        offsetY.setFloatValue(calcMax);
        AppLogger appLogger = AppLogger.instance;
        // The side is read again, straight from the state, for the log.
        boolean isOnRight = (Boolean) isOnRightSideState.getValue();
        // Positions and bounds are rounded only for the log; the states keep their float values.
        int oldXInt = kotlin.math.MathKt.roundToInt(oldX);
        int oldYInt = kotlin.math.MathKt.roundToInt(oldY);
        int newXInt = kotlin.math.MathKt.roundToInt(offsetX.getFloatValue());
        int newYInt = kotlin.math.MathKt.roundToInt(offsetY.getFloatValue());
        int screenWidthInt = kotlin.math.MathKt.roundToInt(screenWidth);
        int boundTopInt = kotlin.math.MathKt.roundToInt(boundTop);
        int boundMaxInt = kotlin.math.MathKt.roundToInt(calcMax);
        StringBuilder sb = new StringBuilder("[PiP][CONFIG] isOnRightSide=");
        sb.append(isOnRight);
        sb.append(" offset=(");
        sb.append(oldXInt);
        sb.append(", ");
        androidx.compose.ui.graphics.colorspace.d_2.z(sb, oldYInt, ")→(", newXInt, ", ");
        androidx.compose.ui.graphics.colorspace.d_2.z(sb, newYInt, ") screenW=", screenWidthInt, "px bounds=[top=");
        sb.append(boundTopInt);
        sb.append("..max=");
        sb.append(boundMaxInt);
        sb.append("]");
        MapHelpers.logDebug(sb.toString(), LogCategory.AppUi);
        return Unit.INSTANCE;
    }
}
