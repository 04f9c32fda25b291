package addDevice;

import continuation.Continuation2;
import app2.UnitValue;
import coroutines.SuspendLambda2;
import intrinsics.CoroutineSingletons;
import app.compose.lambda2.TwoArgFunction;
import app.ui.scaffold.EvUtils;
import app.status.StateManagerHolder;
import status.StatusKind;

import kotlinx.coroutines.CoroutineScope;

/**
 * Job with no suspension point. It finishes in a single invokeSuspend call and always returns
 * Unit.
 */
public final class EnumValuesJob extends SuspendLambda2 implements TwoArgFunction {
    public final StateManagerHolder context;

    public EnumValuesJob(StateManagerHolder context, Continuation2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new EnumValuesJob(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnumValuesJob) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        // Dereferencing context makes a null holder throw NullPointerException here. Reading
        // StatusKind.$VALUES forces that enum class to initialise before the job returns.
        this.context.getClass();
        StatusKind[] values = StatusKind.$VALUES;
        return UnitValue.INSTANCE;
    }
}
