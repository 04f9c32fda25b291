package provider.scoped;

import inject.ValueProvider;

/**
 * A [ValueProvider] wrapping a second provider and guaranteeing that that second provider will only be
 * invoked once. After the first invocation, the second provider will be dropped.
 */
public final class ScopedProvider implements ValueProvider {

    public static final Object UNINITIALIZED = new Object();

    public volatile ScopedProviderContract delegate;

    public volatile Object value = UNINITIALIZED;

    @Override
    public Object get() {
        Object current = value;
        // Double-checked locking. The volatile read skips the lock once value holds a result.
        if (current == UNINITIALIZED) {
            synchronized (this) {
                current = value;
                if (current == UNINITIALIZED) {
                    // The lock is reentrant, so the delegate may call back into get() on this
                    // thread. A different nested result is rejected as circular.
                    current = delegate.get();
                    Object updated = value;
                    if (updated != UNINITIALIZED && updated != current) {
                        throw new IllegalStateException("Scoped provider was invoked recursively "
                                + "returning different results: " + updated + " & " + current + ". This is "
                                + "likely due to a circular dependency.");
                    }
                    value = current;
                    // The delegate is dropped only after success. If get() throws, value stays
                    // unset and the next call tries again.
                    delegate = null;
                }
            }
        }
        return current;
    }
}
