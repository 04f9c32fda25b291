/*
 * Receives the outcome of a suspended computation and exposes the context it runs in.
 */
package app.coroutine2;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
