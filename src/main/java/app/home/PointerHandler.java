/*
 * Pointer input handler with two shared instances chosen by kind. Kind 0 runs an
 * AwaitPointerEventLoop in the pointer event scope, and every other kind runs a
 * PointerEventConsumer.
 */
package app.home;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

public final class PointerHandler implements PointerInputEventHandler {
    public static final PointerHandler TAP_INSTANCE = new PointerHandler(0);
    public static final PointerHandler DRAG_INSTANCE = new PointerHandler(1);

    public final int kind;

    public PointerHandler(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation2) {
        switch (this.kind) {
            case 0:
                Object awaitPointerEventScope = pointerInputScope.awaitPointerEventScope(new AwaitPointerEventLoop(2, null), continuation2);
                // When the scope suspends, the suspension marker is passed through so the caller
                // resumes later. Otherwise the call has finished and Unit is returned.
                return awaitPointerEventScope == CoroutineSingletons.COROUTINE_SUSPENDED ? awaitPointerEventScope : Unit.INSTANCE;
            default:
                Object awaitPointerEventScope2 = pointerInputScope.awaitPointerEventScope(new PointerEventConsumer(2, null), continuation2);
                return awaitPointerEventScope2 == CoroutineSingletons.COROUTINE_SUSPENDED ? awaitPointerEventScope2 : Unit.INSTANCE;
        }
    }
}
