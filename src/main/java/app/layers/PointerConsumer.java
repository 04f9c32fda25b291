/*
 * A stateless pointer-input handler shared through INSTANCE. Each call runs a new
 * PointerEventConsumer(2, null) inside the scope's awaitPointerEventScope.
 */
package app.layers;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerConsumer implements PointerInputEventHandler {
    public static final PointerConsumer INSTANCE = new PointerConsumer();

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation2) {
        Object awaitPointerEventScope = pointerInputScope.awaitPointerEventScope(new PointerEventConsumer(2, null), continuation2);
        // Passes the suspension marker up unchanged so the caller knows to wait. Any completed
        // result is replaced by Unit.
        if (awaitPointerEventScope == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return awaitPointerEventScope;
        }
        return Unit.INSTANCE;
    }
}
