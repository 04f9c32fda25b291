/*
 * Logs each boolean passed to it as the canMove value, together with the current values of four
 * ObservationStore flows, under the AppObservation category. invoke builds a fresh instance
 * through create, which copies the boolean into Z$0, and then runs invokeSuspend on that instance.
 * invokeSuspend reads each flow's value only when it runs, so the logged context shows the store's
 * state when the boolean arrives.
 */
package app.observation3;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class CanMoveLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ObservationStore $viewModel;
    public boolean Z$0;

    public CanMoveLogger(ObservationStore observationStore, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = observationStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CanMoveLogger canMoveLogger = new CanMoveLogger(this.$viewModel, continuation);
        canMoveLogger.Z$0 = ((Boolean) obj).booleanValue();
        return canMoveLogger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        // The unboxed value is thrown away. The call only makes a null argument fail here with
        // NullPointerException.
        bool.booleanValue();
        CanMoveLogger canMoveLogger = (CanMoveLogger) create(bool, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend always returns Unit and never the suspension marker, so its result is
        // ignored and Unit is returned directly.
        canMoveLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z = this.Z$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AppLogger appLogger = AppLogger.instance;
        ObservationStore observationStore = this.$viewModel;
        Object value = observationStore.movingFlow.getValue();
        Object value2 = observationStore.pipelineModeFlow.getValue();
        Object value3 = observationStore.statusSummary.getValue();
        Object value4 = observationStore.gotoInProgressFlow.getValue();
        // The labels don't follow the flow names: isOperator prints movingFlow, pipelineMode
        // prints pipelineModeFlow, isAligning prints statusSummary and isGotoInProgress prints
        // gotoInProgressFlow.
        MapHelpers.logInfo(appLogger, androidx.compose.foundation.text.contextmenu.internal.k_2.s(new StringBuilder("[ObservationStore] canMove → ").append(z).append(" (isOperator=").append(value).append(" pipelineMode=").append(value2).append(" isAligning=").append(value3).append(" isGotoInProgress="), value4, ")"), LogCategory.AppObservation);
        return Unit.INSTANCE;
    }
}
