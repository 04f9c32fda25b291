/*
 * A coroutine body that, once launched in a scope, sets two boolean Compose states, loading and
 * dismissed, back to false and finishes without suspending. create copies the captured states into
 * a fresh instance bound to the given continuation, and invoke runs that copy's body at once.
 */
package app.ui.navigation;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ClearStateJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState loading;

    public final MutableState dismissed;

    /**
     * Arity 2 matches invoke's two arguments, the scope and the continuation.
     */
    public ClearStateJob(MutableState loading, MutableState dismissed, Continuation continuation) {
        super(2, continuation);
        this.loading = loading;
        this.dismissed = dismissed;
    }

    @Override 
    public final Continuation create(Object object, Continuation continuation) {
        return new ClearStateJob(loading, dismissed, continuation);
    }

    @Override 
    public final Object invoke(Object object, Object object2) {
        return ((ClearStateJob) create((CoroutineScope) object, (Continuation) object2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, so neither state changes when the launch
        // delivers an exception.
        ResultKt.throwOnFailure(object);
        loading.setValue(Boolean.FALSE);
        dismissed.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
