/*
 * Holds one shared instance, exposed as INSTANCE, of a type that implements Key.
 */
package app.coroutine2;

public final class EmptyCoroutineContext implements Key {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();
}
