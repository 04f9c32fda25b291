/*
 * Interface for a value read through getValue, with isInitialized reporting whether that value
 * exists yet.
 */
package app2;

public interface LazyValue {
    Object getValue();

    boolean isInitialized();
}
