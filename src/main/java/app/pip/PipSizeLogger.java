/*
 * A coroutine body that never suspends and reacts to a new ButtonState. When the state differs
 * from currentState and the window already has an X position, it computes the new size in pixels
 * and shifts Y by that size less the padding. It then resets X to the resting position on the
 * current side and logs the move. In every case it ends by writing newState into currentState, so
 * the next run compares against it.
 */
package app.pip;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;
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

// Repositions the PiP window when its button state changes, then stores the new state.
public final class PipSizeLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The last applied state; it is read for the comparison and the log before being overwritten
     * at the end.
     */
    public final MutableState currentState;
    public final MutableFloatState offsetX;
    /**
     * Used as X on the left side and handed to computeMaxOffset on the right.
     */
    public final float restingValue;
    public final float baseSize;
    public final PipShape shape;
    public final float padding;
    public final MutableFloatState offsetY;
    public final float boundTop;
    public final State lerpState;
    public final MutableState isOnRightSideState;
    /**
     * boundMax and pipWidth feed only the log text.
     */
    public final float boundMax;
    public final float screenMax;
    public final State screenMaxState;
    public final float pipWidth;
    public final ButtonState newState;
    public final Density density;
    public PipSizeLogger(ButtonState newState, Density density, float restingValue, float pipWidth, float boundTop, float boundMax, MutableState currentState, MutableFloatState offsetX, float baseSize, PipShape shape, float padding, MutableFloatState offsetY, State lerpState, MutableState isOnRightSideState, float screenMax, State screenMaxState, Continuation continuation2) { super(2, continuation2); this.newState = newState; this.density = density; this.restingValue = restingValue; this.pipWidth = pipWidth; this.boundTop = boundTop; this.boundMax = boundMax; this.currentState = currentState; this.offsetX = offsetX; this.baseSize = baseSize; this.shape = shape; this.padding = padding; this.offsetY = offsetY; this.lerpState = lerpState; this.isOnRightSideState = isOnRightSideState; this.screenMax = screenMax; this.screenMaxState = screenMaxState; }
    @Override
    public final Continuation create(Object value, Continuation continuation2) { return new PipSizeLogger(newState, density, restingValue, pipWidth, boundTop, boundMax, currentState, offsetX, baseSize, shape, padding, offsetY, lerpState, isOnRightSideState, screenMax, screenMaxState, continuation2); }
    @Override
    public final Object invoke(Object value, Object value2) { return ((PipSizeLogger) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE); }
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ButtonState targetState = newState;
        // Both conditions are needed: an unchanged state or a NaN offsetX skips the repositioning
        // and the log, yet the state is still stored below.
        if (targetState != currentState.getValue() && !Float.isNaN(offsetX.getFloatValue())) {
            // sizeFor gives the size for this shape, and density converts it to pixels along with
            // the padding.
            float newSize = targetState.sizeFor(baseSize, shape);
            float newSizePx = density.toPx_0680j_4(newSize);
            float paddingPx = density.toPx_0680j_4(padding);
            float oldOffsetX = offsetX.getFloatValue();
            float oldOffsetY = offsetY.getFloatValue();
            // Y grows by the new size minus the padding before going through lerpWithState with
            // boundTop and lerpState: Y 600, size 168px and padding 42px pass 726.
            offsetY.setFloatValue(PipWindowKt.lerpWithState(boundTop, lerpState, (offsetY.getFloatValue() + newSizePx) - paddingPx));
            float resting = restingValue;
            // The side flag chooses between restingValue as is and computeMaxOffset of screenMax,
            // screenMaxState and restingValue.
            offsetX.setFloatValue(PipWindowKt.readBoolean(isOnRightSideState) ? PipWindowKt.computeMaxOffset(screenMax, screenMaxState, resting) : resting);
            AppLogger appLogger = AppLogger.instance;
            // currentState still holds the old state here, because it is replaced only after the
            // log.
            ButtonState oldState = (ButtonState) currentState.getValue();
            boolean isOnRight = (Boolean) isOnRightSideState.getValue();
            // The rounded values appear only in the log line.
            int oldXInt = kotlin.math.MathKt.roundToInt(oldOffsetX);
            int oldYInt = kotlin.math.MathKt.roundToInt(oldOffsetY);
            int newXInt = kotlin.math.MathKt.roundToInt(offsetX.getFloatValue());
            int newYInt = kotlin.math.MathKt.roundToInt(offsetY.getFloatValue());
            int pipWidthInt = kotlin.math.MathKt.roundToInt(pipWidth);
            int boundTopInt = kotlin.math.MathKt.roundToInt(boundTop);
            int boundMaxInt = kotlin.math.MathKt.roundToInt(boundMax);
            StringBuilder sb = new StringBuilder("[PiP][SIZE] ");
            sb.append(oldState);
            sb.append("→");
            sb.append(targetState);
            sb.append(" isOnRightSide=");
            sb.append(isOnRight);
            sb.append(" offset=(");
            sb.append(oldXInt);
            sb.append(", ");
            androidx.compose.ui.graphics.colorspace.d_2.z(sb, oldYInt, ")→(", newXInt, ", ");
            androidx.compose.ui.graphics.colorspace.d_2.z(sb, newYInt, ") newPipW=", pipWidthInt, "px bounds=[top=");
            sb.append(boundTopInt);
            sb.append("..max=");
            sb.append(boundMaxInt);
            sb.append("]");
            MapHelpers.logDebug(sb.toString(), LogCategory.AppUi);
        }
        // Written even when nothing moved, so a first state seen while offsetX is NaN becomes the
        // baseline for the next change.
        currentState.setValue(targetState);
        return Unit.INSTANCE;
    }
}
