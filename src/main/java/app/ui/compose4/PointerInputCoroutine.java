/*
 * A suspend lambda over a PointerInputScope whose body does no work: each invoke builds a fresh
 * instance and runs its body once without suspending.
 */
package app.ui.compose4;

import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.ResultKt;

public final class PointerInputCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The receiver object is not kept; every call returns a new instance with arity 2 and the
     * given continuation.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PointerInputCoroutine(2, continuation);
    }

    /**
     * Runs the body at once and always returns Unit.INSTANCE, whatever invokeSuspend produced.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a PointerInputScope fails this cast.
        PointerInputCoroutine pointerInputCoroutine = (PointerInputCoroutine) create((PointerInputScope) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        pointerInputCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    /**
     * The body never suspends. It passes the incoming result to ResultKt.throwOnFailure and returns Unit.INSTANCE.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }

    public PointerInputCoroutine(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }
}
