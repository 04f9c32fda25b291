/*
 * Choreographer frame callback that passes the frame time to one of two helpers, chosen by an
 * integer kind fixed at construction.
 */
package dispatch.callbacks;

import android.view.Choreographer;

import androidx.compose.ui.text.input.TextInputServiceAndroid_androidKt;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerDispatcherKt;

/**
 * Forwards the frame time either to a continuation or to a runnable, depending on the kind.
 */
public final class FrameCallbackAction implements Choreographer.FrameCallback {

    public final int kind;
    public final Object target;

    public FrameCallbackAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Kind 0 needs a CancellableContinuation target, and any other kind needs a Runnable. A
        // target of the wrong type throws ClassCastException, but only when a frame arrives.
        switch (this.kind) {
            case 0:
                HandlerDispatcherKt.a((CancellableContinuation) this.target, frameTimeNanos);
                return;
            default:
                TextInputServiceAndroid_androidKt.a((Runnable) this.target, frameTimeNanos);
                return;
        }
    }

}
