/*
 * Writes one diagnostic line in the AppObservation category that snapshots the alignment-related
 * UI states when the coroutine runs. The states are held as Compose State handles, so each run
 * reads their current values, not the values they had at construction. create copies every handle
 * into a fresh instance bound to a new continuation. invoke runs the body straight away; the body
 * never suspends and returns Unit.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.discovery.ViewMode;
import app.logging.MapHelpers;
import app.notification.UniObservationNotificationItem;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import strings.BuilderAppends;
import kotlin.ResultKt;

/**
 * Logs an [ALIGN-TRACE] line with the current alignment related states for
 * the given notification.
 */
public final class AlignTraceLogJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State operatorState;
    public final State connectedState;
    public final State pendingState;
    public final State alignedState;
    public final State trackingState;
    public final State fullScreenState;
    public final MutableState slewingState;
    public final State aligningState;
    public final State preparingState;
    public final State pipelineState;
    public final State cancellingState;
    public final State dynamicState;
    public final MutableState trackingInfo;
    public final MutableState enhancedState;
    /**
     * This is the text printed right after notification=. It is a plain String rather than a
     * State, so it stays fixed for the life of the job.
     */
    public final String notification;

    /**
     * The parameter order differs from the field declaration order. create passes the fields back
     * in this constructor order, so a new state must be added at the same position in both places.
     */
    public AlignTraceLogJob(String str, State state, State state2, State state3, State state4, State state5, State state6, State state7, MutableState mutableState, State state8, State state9, MutableState mutableState2, State state10, State state11, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.notification = str;
        this.operatorState = state;
        this.connectedState = state2;
        this.alignedState = state3;
        this.trackingState = state4;
        this.aligningState = state5;
        this.pendingState = state6;
        this.preparingState = state7;
        this.enhancedState = mutableState;
        this.fullScreenState = state8;
        this.pipelineState = state9;
        this.slewingState = mutableState2;
        this.cancellingState = state10;
        this.dynamicState = state11;
        this.trackingInfo = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept. Only the captured states and the notification text carry
        // over to the new instance.
        return new AlignTraceLogJob(this.notification, this.operatorState, this.connectedState, this.alignedState, this.trackingState, this.aligningState, this.pendingState, this.preparingState, this.enhancedState, this.fullScreenState, this.pipelineState, this.slewingState, this.cancellingState, this.dynamicState, this.trackingInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((AlignTraceLogJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AppLogger appLogger = AppLogger.instance;
        // isSelected here and isOpen below derive booleans from their State instead of unboxing
        // the value directly.
        boolean isOperator = ObservationScreenKt.isSelected(this.operatorState);
        // Each cast unboxes a State value. A null or non-Boolean value would throw here, and no
        // line would be logged.
        boolean booleanValue = ((Boolean) this.connectedState.getValue()).booleanValue();
        boolean booleanValue2 = ((Boolean) this.alignedState.getValue()).booleanValue();
        boolean booleanValue3 = ((Boolean) this.trackingState.getValue()).booleanValue();
        boolean booleanValue4 = ((Boolean) this.aligningState.getValue()).booleanValue();
        boolean booleanValue5 = ((Boolean) this.pendingState.getValue()).booleanValue();
        boolean booleanValue6 = ((Boolean) this.preparingState.getValue()).booleanValue();
        boolean booleanValue7 = ((Boolean) this.enhancedState.getValue()).booleanValue();
        boolean booleanValue8 = ((Boolean) this.fullScreenState.getValue()).booleanValue();
        // pipelineState holds a ViewMode, and append prints it through its toString.
        ViewMode viewMode = (ViewMode) this.pipelineState.getValue();
        boolean booleanValue9 = ((Boolean) this.slewingState.getValue()).booleanValue();
        boolean isOpen = ObservationScreenKt.isOpen(this.cancellingState);
        boolean booleanValue10 = ((Boolean) this.dynamicState.getValue()).booleanValue();
        // trackingInfo may hold null. In that case str is null, and StringBuilder appends the text
        // null at the end of the line.
        UniObservationNotificationItem uniObservationNotificationItem = (UniObservationNotificationItem) this.trackingInfo.getValue();
        String str = uniObservationNotificationItem != null ? uniObservationNotificationItem.notificationId : null;
        StringBuilder firstEntryOrNull = new StringBuilder("[ALIGN-TRACE] notification=");
        firstEntryOrNull.append(this.notification);
        firstEntryOrNull.append(" | isOperator=");
        firstEntryOrNull.append(isOperator);
        firstEntryOrNull.append(" verdict=");
        BuilderAppends.appendTwo(firstEntryOrNull, booleanValue, " isConnected=", booleanValue2, " isAligned=");
        BuilderAppends.appendTwo(firstEntryOrNull, booleanValue3, " isTracking=", booleanValue4, " isAligning=");
        BuilderAppends.appendTwo(firstEntryOrNull, booleanValue5, " isAlignmentPending=", booleanValue6, " isPreparingAlignment=");
        BuilderAppends.appendTwo(firstEntryOrNull, booleanValue7, " isEnhancedMode=", booleanValue8, " pipeline=");
        firstEntryOrNull.append(viewMode);
        firstEntryOrNull.append(" isSlewing=");
        firstEntryOrNull.append(booleanValue9);
        firstEntryOrNull.append(" isFullScreen=");
        BuilderAppends.appendTwo(firstEntryOrNull, isOpen, " isCancellingGoto=", booleanValue10, " dynamic=");
        firstEntryOrNull.append(str);
        // The finished line is logged once per run under the AppObservation category.
        MapHelpers.logInfo(appLogger, firstEntryOrNull.toString(), LogCategory.AppObservation);
        return Unit.INSTANCE;
    }
}
