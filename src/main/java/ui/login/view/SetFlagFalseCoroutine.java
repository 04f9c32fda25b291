/*
 * Coroutine body that writes false into a captured Compose MutableState. invoke builds a copy
 * bound to the continuation and runs it once; the write lets any composable that reads the state
 * recompose. It never suspends.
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

public final class SetFlagFalseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The state shared with the composable that started the coroutine; copies made by create point
     * to the same object.
     */
    public final MutableState flag;

    public SetFlagFalseCoroutine(MutableState state, Continuation completion) {
        super(2, completion);
        this.flag = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Passing this.flag on keeps the write going to the original state rather than to a new
        // one.
        return new SetFlagFalseCoroutine(this.flag, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetFlagFalseCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Writes the same value each time it runs, so running it again changes nothing once the
        // flag is already false.
        this.flag.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
