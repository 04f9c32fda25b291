/*
 * Stateless pointer-input handler shared through INSTANCE. It runs a ConsumePointerEvents block
 * inside the pointer event scope.
 */
package app.onboarding5;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerAwaitHandler implements PointerInputEventHandler {
    public static final PointerAwaitHandler INSTANCE = new PointerAwaitHandler();

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation2) {
        Object awaitPointerEventScope = pointerInputScope.awaitPointerEventScope(new ConsumePointerEvents(2, null), continuation2);
        // Returning the suspension marker unchanged lets the caller resume this handler later. Any
        // other result means the block finished, so Unit is returned.
        if (awaitPointerEventScope == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return awaitPointerEventScope;
        }
        return Unit.INSTANCE;
    }
}
