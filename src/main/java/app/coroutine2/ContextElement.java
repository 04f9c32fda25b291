/*
 * A single context entry that is itself a context and reports its own key.
 */
package app.coroutine2;

public interface ContextElement extends CoroutineContext {
    Key getKey();
}
