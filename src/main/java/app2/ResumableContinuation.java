/*
 * Continuation whose context is always MainDispatcher.INSTANCE. Its resumeWith stores the given
 * object in result and clears delegate, and calls nothing else.
 */
package app2;

import app.compose.lambda2.ThreeArgFunction;

import app.coroutine2.Continuation;
import app.coroutine2.CoroutineContext;
import app.coroutine2.MainDispatcher;

public final class ResumableContinuation extends BootloaderMigrationStep implements Continuation {
    public Object result;
    public Continuation delegate;
    public ThreeArgFunction continuation;

    @Override // app.coroutine2.Continuation
    public final CoroutineContext getContext() {
        return MainDispatcher.INSTANCE;
    }

    @Override // app.coroutine2.Continuation
    public final void resumeWith(Object obj) {
        this.delegate = null;
        this.result = obj;
    }
}
