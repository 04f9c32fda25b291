/*
 * Singleton sentinel that SynchronizedLazyImpl compares against to mean no value yet.
 */
package app2;

public final class UninitializedMarker {

    public static final UninitializedMarker INSTANCE = new UninitializedMarker();
}
