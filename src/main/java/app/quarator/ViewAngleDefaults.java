/*
 * Fixes the view's field-of-view and pitch limits and holds shared flows for the current field of
 * view, pitch and roll, all set up once when the class loads. fovFlow starts at defaultFov (60),
 * while pitchFlow and rollFlow start at 0. The bounds are plain constants, and nothing here clamps
 * the values written to the flows.
 */
package app.quarator;

import app.logging.MapHelpers;
import kotlin.LazyThreadSafetyMode;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.LazyKt;

public final class ViewAngleDefaults {
    public static final float defaultFov;
    public static final float defaultPitch;
    public static final MutableStateFlow fovFlow;
    public static final float maxFov;
    public static final float maxPitch;
    public static final float minFov;
    public static final float minPitch;
    public static final StateFlow rollState;
    public static final MutableStateFlow pitchFlow;
    public static final MutableStateFlow rollFlow;

    static {
        ViewAngleDefaults viewAngleDefaults = new ViewAngleDefaults();
        defaultFov = 60.0f;
        minFov = 5.0f;
        maxFov = 90.0f;
        minPitch = -30.0f;
        maxPitch = 90.0f;
        defaultPitch = 20.0f;
        fovFlow = StateFlowKt.MutableStateFlow(Float.valueOf(60.0f));
        FlowKt.asStateFlow(fovFlow);
        pitchFlow = StateFlowKt.MutableStateFlow(Float.valueOf(0.0f));
        FlowKt.asStateFlow(pitchFlow);
        rollFlow = StateFlowKt.MutableStateFlow(Float.valueOf(0.0f));
        // rollState is a read-only StateFlow view of rollFlow, for collectors that must not write
        // to it.
        rollState = FlowKt.asStateFlow(rollFlow);
    }
}
