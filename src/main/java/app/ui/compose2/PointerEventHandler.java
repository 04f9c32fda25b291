/*
 * Provides four shared pointer-input handlers, selected by kind, each running a different event
 * loop inside PointerInputScope.awaitPointerEventScope. invoke builds a fresh loop object on every
 * call, each with arity 2 and no continuation, and hands it the caller's continuation. If the
 * scope call suspends, invoke returns COROUTINE_SUSPENDED so that the coroutine is resumed later;
 * otherwise it returns Unit.
 */
package app.ui.compose2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerEventHandler implements PointerInputEventHandler {
    public static final PointerEventHandler CONSUMER_PRESS = new PointerEventHandler(0);
    public static final PointerEventHandler CONSUMER_RELEASE = new PointerEventHandler(1);
    public static final PointerEventHandler CONSUMER_AWAIT = new PointerEventHandler(2);
    public static final PointerEventHandler CONSUMER_LONG_PRESS = new PointerEventHandler(3);
    // Selects which pointer loop invoke() runs.
    public final int kind;

    /**
     * kind is not checked: 3 and any value outside 0 to 2 run the LongPressPointerLambda loop.
     */
    public PointerEventHandler(int i) {
        this.kind = i;
    }
    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Object result = pointerInputScope.awaitPointerEventScope(new PointerEventConsumer(2, null), continuation);
                // Any result other than the suspend marker is replaced by Unit, so the loop's own
                // return value never reaches the caller.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1: {
                Object result = pointerInputScope.awaitPointerEventScope(new PointerEventLoop(2, null), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 2: {
                Object result = pointerInputScope.awaitPointerEventScope(new AwaitPointerEventCoroutine(2, null), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                Object result = pointerInputScope.awaitPointerEventScope(new LongPressPointerLambda(2, null), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
