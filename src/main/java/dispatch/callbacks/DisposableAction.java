package dispatch.callbacks;

import androidx.datastore.core.MulticastFileObserver;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

import kotlin.jvm.functions.Function1;

/**
 * Disposes either a handler callback or a file observer registration, depending on the kind.
 */
public final class DisposableAction implements DisposableHandle {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DisposableAction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void dispose() {
        // Kind 0 expects a HandlerContext target and a Runnable argument. Any other kind expects a
        // String target and a Function1 argument. A mismatch throws ClassCastException on
        // dispose.
        switch (kind) {
            case 0:
                HandlerContext.s((HandlerContext) target, (Runnable) argument);
                return;
            default:
                MulticastFileObserver.Companion.a((String) target, (Function1) argument);
                return;
        }
    }
}
