/*
 * A keyed set of context entries that can be folded over, looked up by key, shrunk by removing a
 * key and combined with another context.
 */
package app.coroutine2;

import app.compose.lambda2.TwoArgFunction;

public interface CoroutineContext {

    Object fold(Object initial, TwoArgFunction operation);

    ContextElement get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
