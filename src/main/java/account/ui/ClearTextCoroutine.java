/*
 * Coroutine body that clears a shared text state by setting it to null when it holds a string.
 * invoke builds a fresh copy through create with the same state and calls invokeSuspend with Unit
 * right away. The body never suspends, so the result is always Unit.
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

public final class ClearTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState textState;

    /**
     * The state belongs to the caller's composition; this class only ever writes null into it.
     */
    public ClearTextCoroutine(MutableState textState, Continuation continuation) {
        super(2, continuation);
        this.textState = textState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearTextCoroutine(textState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearTextCoroutine coroutine = (ClearTextCoroutine)create((CoroutineScope)obj, (Continuation)obj2);
        Unit invoke = Unit.INSTANCE;
        coroutine.invokeSuspend(invoke);
        return invoke;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is thrown here instead of being ignored.
        ResultKt.throwOnFailure(obj);
        MutableState state = this.textState;
        // The cast assumes the state holds a String or null; any other type throws
        // ClassCastException.
        if ((String) state.getValue() != null) {
            state.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
