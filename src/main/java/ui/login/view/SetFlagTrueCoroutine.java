/*
 * Coroutine body that writes true into a captured Compose MutableState. invoke makes an instance
 * for the continuation through create and runs invokeSuspend, which sets the value and returns
 * Unit without suspending. Any readers of the state are then scheduled to recompose.
 */
package ui.login.view;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SetFlagTrueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The same MutableState object is used by every copy made through create.
     */
    public final MutableState flag;

    public SetFlagTrueCoroutine(MutableState flag, Continuation completion) {
        super(2, completion);
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Carries the captured state into the new instance, so the value is set on the caller's
        // object.
        return new SetFlagTrueCoroutine(this.flag, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetFlagTrueCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed as the resume result is rethrown, and the flag is left unchanged.
        ResultKt.throwOnFailure(result);
        Boolean bool = Boolean.TRUE;
        this.flag.setValue(bool);
        return Unit.INSTANCE;
    }
}
