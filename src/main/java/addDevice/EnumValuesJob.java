/*
 * Coroutine body that runs to completion in one step without suspending. It checks that the
 * captured holder is non-null, reads StatusKind's constant array and returns Unit. create and
 * invoke copy the holder into a fresh instance for each run.
 */
package addDevice;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.ui.scaffold.EvUtils;
import app.status.StateManagerHolder;
import status.StatusKind;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class EnumValuesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StateManagerHolder context;

    public EnumValuesJob(StateManagerHolder context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnumValuesJob(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnumValuesJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // getClass throws NullPointerException when context is null, so a null holder makes the
        // job fail at this point.
        this.context.getClass();
        StatusKind[] values = StatusKind.$VALUES;
        return Unit.INSTANCE;
    }
}
