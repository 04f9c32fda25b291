/*
 * Runs as a one-shot coroutine body that sets visible to true when source currently holds true. It
 * never sets visible to false, and it never suspends. invoke builds a fresh instance through
 * create, runs invokeSuspend on it directly, and returns Unit.
 */
package app.ui.compose2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ShowWhenEnabledEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State source;
    public final MutableState visible;

    public ShowWhenEnabledEffect(MutableState visible, State source, Continuation continuation) {
        // Arity 2 matches invoke's (scope, continuation) pair.
        super(2, continuation);
        this.source = source;
        this.visible = visible;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowWhenEnabledEffect(this.visible, this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ShowWhenEnabledEffect) create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        // source is read once. It must hold a non-null Boolean, or the cast or unboxing throws.
        if (((Boolean) this.source.getValue()).booleanValue()) {
            this.visible.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
