/*
 * Compose pointer-input handler with two shared instances. Mode 0 runs ConsumePointerChanges
 * inside awaitPointerEventScope, and every other mode runs ConsumePointerEvents. Each returns the
 * suspension marker while the scope is suspended and Unit once it has finished.
 */
package app.poimap;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerInputHandler implements PointerInputEventHandler {
    public static final PointerInputHandler CONSUME_CHANGES = new PointerInputHandler(0);
    public static final PointerInputHandler CONSUME_EVENTS = new PointerInputHandler(1);
    public final int mode;

    public PointerInputHandler(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.mode) {
            case 0:
                Object objAwaitPointerEventScope = pointerInputScope.awaitPointerEventScope(new ConsumePointerChanges(2, null), continuation);
                // Passing COROUTINE_SUSPENDED through unchanged tells the caller to suspend;
                // replacing it with Unit would end the handler before the pointer block completes.
                return objAwaitPointerEventScope == CoroutineSingletons.COROUTINE_SUSPENDED ? objAwaitPointerEventScope : Unit.INSTANCE;
            default:
                Object objAwaitPointerEventScope2 = pointerInputScope.awaitPointerEventScope(new ConsumePointerEvents(2, null), continuation);
                return objAwaitPointerEventScope2 == CoroutineSingletons.COROUTINE_SUSPENDED ? objAwaitPointerEventScope2 : Unit.INSTANCE;
        }
    }
}
