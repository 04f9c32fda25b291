/*
 * Runs when a drag on the PiP window ends. It clears the dragging flag, picks the side from the
 * window's horizontal center and stores that choice in snapRight. It then writes new X and Y
 * offsets. The offsets from before the snap are kept so the debug log can show both positions
 * along with the bounds used.
 */
package app.pip;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.media.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Snaps the PiP window to the nearer screen side when a drag ends.
public final class PipDragEndCallback implements Function0 {
    public final State pipWidthState;
    public final float screenWidth;
    public final float leftOffset;
    public final float boundTop;
    public final State boundMaxState;
    /**
     * Set to false at the start of invoke, before any position changes.
     */
    public final MutableState isDragging;
    public final MutableFloatState offsetX;
    public final MutableFloatState offsetY;
    public final MutableState snapRight;
    public PipDragEndCallback(State pipWidthState, float screenWidth, float leftOffset, float boundTop, State boundMaxState, MutableState isDragging, MutableFloatState offsetX, MutableFloatState offsetY, MutableState snapRight) { this.pipWidthState = pipWidthState; this.screenWidth = screenWidth; this.leftOffset = leftOffset; this.boundTop = boundTop; this.boundMaxState = boundMaxState; this.isDragging = isDragging; this.offsetX = offsetX; this.offsetY = offsetY; this.snapRight = snapRight; }
    @Override public final Object invoke() {
        isDragging.setValue(Boolean.FALSE);
        float beforeX = offsetX.getFloatValue();
        float beforeY = offsetY.getFloatValue();
        // The center is offsetX plus half the current width from pipWidthState: with width 200 and
        // offsetX 400, it is 500.
        float centerX = offsetX.getFloatValue() + (((Number) pipWidthState.getValue()).floatValue() / 2);
        float screenMid = screenWidth / 2;
        // A center exactly on the midpoint counts as right: on a screen 1080 wide, center 500 goes
        // left and center 550 goes right.
        boolean snapToRight = centerX >= screenMid;
        snapRight.setValue(Boolean.valueOf(snapToRight));
        float leftOffsetValue = leftOffset;
        // The left side uses leftOffset as given; the right side takes computeMaxOffset of the
        // screen width, pipWidthState and leftOffset.
        offsetX.setFloatValue(snapToRight ? PipWindowKt.computeMaxOffset(screenWidth, pipWidthState, leftOffsetValue) : leftOffsetValue);
        // Y is recomputed by PipWindowKt.lerpWithState from boundTop, boundMaxState and the
        // released Y.
        float newY = PipWindowKt.lerpWithState(boundTop, boundMaxState, offsetY.getFloatValue());
        offsetY.setFloatValue(newY);
        AppLogger appLogger = AppLogger.instance;
        // Values are rounded for the log only, and boundMaxState is read afresh at this point.
        int beforeXInt = kotlin.math.MathKt.roundToInt(beforeX);
        int beforeYInt = kotlin.math.MathKt.roundToInt(beforeY);
        int centerXInt = kotlin.math.MathKt.roundToInt(centerX);
        int screenMidInt = kotlin.math.MathKt.roundToInt(screenMid);
        int newXInt = kotlin.math.MathKt.roundToInt(offsetX.getFloatValue());
        int newYInt = kotlin.math.MathKt.roundToInt(offsetY.getFloatValue());
        int boundTopInt = kotlin.math.MathKt.roundToInt(boundTop);
        int boundMaxInt = kotlin.math.MathKt.roundToInt(((Number) boundMaxState.getValue()).floatValue());
        StringBuilder sb = androidx.collection.a_2.r("[PiP][DRAG_END] released=(", beforeXInt, ", ", ") centerX=", beforeYInt);
        androidx.compose.ui.graphics.colorspace.d_2.z(sb, centerXInt, " screenMid=", screenMidInt, " → snapRight=");
        sb.append(snapToRight);
        sb.append(" snapped=(");
        sb.append(newXInt);
        sb.append(", ");
        androidx.compose.ui.graphics.colorspace.d_2.z(sb, newYInt, ") bounds=[top=", boundTopInt, "..max=");
        MapHelpers.logDebug(androidx.compose.foundation.text.contextmenu.internal.k_2.q(sb, boundMaxInt, "]"), LogCategory.AppUi);
        return Unit.INSTANCE;
    }
}
