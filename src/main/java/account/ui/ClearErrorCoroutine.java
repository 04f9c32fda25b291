/*
 * Coroutine body that resets a shared error message state to null, so an error shown earlier goes
 * away. create copies the captured state into a fresh instance for each launch. invoke runs the
 * body immediately, and because the body has no suspension point it always completes with Unit.
 */
package account.ui;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;

public final class ClearErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState errorState;

    /**
     * Arity 2 matches the (CoroutineScope, Continuation) pair that invoke receives.
     */
    public ClearErrorCoroutine(MutableState errorState, Continuation continuation) {
        super(2, continuation);
        this.errorState = errorState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearErrorCoroutine(errorState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearErrorCoroutine coroutine = (ClearErrorCoroutine)create((CoroutineScope)obj, (Continuation)obj2);
        Unit invoke = Unit.INSTANCE;
        coroutine.invokeSuspend(invoke);
        return invoke;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before the state is touched.
        ResultKt.throwOnFailure(obj);
        MutableState state = this.errorState;
        // Writes only when a message is present, so a state that is already null gets no write.
        if ((String) state.getValue() != null) {
            state.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
