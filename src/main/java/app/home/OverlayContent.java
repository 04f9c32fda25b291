/*
 * Draws the picture-in-picture body of the floating overlay and hands the results to
 * PipContentKt.PipContent. It reads the captured states and derives the display values from them.
 * The job type picks the live button category and the tracking flag. An optional start time
 * becomes an elapsed mm:ss label, and the close action and inner content are remembered through
 * the Composer.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import app.pip.ButtonState;

import app.pip.PipContentKt;

import app.pip.PipController;

import app.pip.PipShape;

import kotlin.Unit;

import button.live.ButtonLiveType;

import device.JobType;

public final class OverlayContent implements Function2 {
    public final String safeTitle;
    public final JobType progressState;
    public final Double elapsedStart;
    public final PipController pipController;
    public final boolean overlayData;
    public final State sheetState;
    public final State isTrackingProgress;
    public final State anchor;
    public final boolean startCategory;
    public final MutableState target;

    /**
     * Parameter order differs from field order: state feeds anchor, state2 feeds sheetState,
     * state3 feeds isTrackingProgress, z feeds startCategory and z2 feeds overlayData.
     */
    public OverlayContent(String str, JobType jobType, Double d, PipController pipController, State state, State state2, State state3, boolean z, boolean z2, MutableState mutableState) {
        this.safeTitle = str;
        this.progressState = jobType;
        this.elapsedStart = d;
        this.pipController = pipController;
        this.anchor = state;
        this.sheetState = state2;
        this.isTrackingProgress = state3;
        this.startCategory = z;
        this.overlayData = z2;
        this.target = mutableState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int iIntValue = ((Integer) changed).intValue();
        // When bits 0 and 1 of changed equal 2, the composer may skip this group and end in
        // skipToGroupEnd. Any other value, such as 0, runs the body.
        if (composer2.shouldExecute((iIntValue & 3) != 2, iIntValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(563926031, iIntValue, -1, "com.fentavel.valrevik.v5.ui.screens.home.UniFloatingOverlay.<anonymous>.<anonymous> (UniFloatingOverlay.kt:434)");
            }
            String str = this.safeTitle;
            // A null title becomes empty for the first argument, while the raw, possibly null
            // safeTitle is still passed further on.
            if (str == null) {
                str = "";
            }
            ButtonState buttonState = (ButtonState) this.anchor.getValue();
            PipShape pipShape = (PipShape) this.sheetState.getValue();
            JobType jobType = this.progressState;
            // A null job type maps to ButtonLiveType.None, and only TRACKING_PROGRESS sets the
            // tracking flag.
            ButtonLiveType buttonLiveTypeCategorize = jobType != null ? ButtonLiveType.Companion.categorizeJob(jobType) : ButtonLiveType.None;
            boolean z = jobType == JobType.TRACKING_PROGRESS;
            boolean zBooleanValue = ((Boolean) this.isTrackingProgress.getValue()).booleanValue();
            Double d = this.elapsedStart;
            String strFormat = null;
            if (d != null) {
                // seconds since the start timestamp, shown as mm:ss
                long elapsed = System.currentTimeMillis() / 1000 - (long) d.doubleValue();
                // Example: a current time of 1000 s and a start of 875.0 give 125, formatted as
                // 02:05. A start in the future gives a negative value and leaves the label null.
                // Minutes are not capped, so 6000 s shows 100:00.
                if (elapsed >= 0L) {
                    strFormat = String.format("%02d:%02d", Arrays.copyOf(new Object[]{elapsed / 60, elapsed % 60}, 2));
                }
            }
            PipController pipController = this.pipController;
            boolean zChangedInstance = composer2.changedInstance(pipController);
            Object value = composer2.rememberedValue();
            // The close action, an OverlayButtonAction with id 0, is rebuilt only when the
            // PipController instance changes or nothing has been stored yet.
            if (zChangedInstance || value == Composer.Companion.getEmpty()) {
                value = new OverlayButtonAction(pipController, 0);
                composer2.updateRememberedValue(value);
            }
            PipContentKt.PipContent(str, buttonState, pipShape, null, (Function0) value, true, buttonLiveTypeCategorize, z, this.safeTitle, strFormat, zBooleanValue, null, (Function2) ComposableLambdaKt.rememberComposableLambda(617362657, true, PipContentViewKt.pipStream(this.target, this.startCategory, this.overlayData), composer2, 54), composer2, 196608, 384, 2056);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
