/*
 * Caches one value from the Function0 in b and treats UninitializedMarker.INSTANCE there as unset.
 * When b is unset, getValue runs the initializer and publishes the result by compare-and-set, so
 * racing threads may each run it but all return the first value stored.
 */
package app2;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

public final class SynchronizedLazyImpl implements LazyValue, Serializable {
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazyImpl.class, Object.class, "b");
    public volatile Function0 initializer;
    // Holds the value; the updater above finds this field by its name.
    public volatile Object b;

    @Override // app2.LazyValue
    public final Object getValue() {
        Object result;
        Object current = this.b;
        Object marker = UninitializedMarker.INSTANCE;
        if (current != marker) {
            return current;
        }
        Function0 initializer = this.initializer;
        if (initializer != null) {
            result = initializer.invoke();
            AtomicReferenceFieldUpdater updater = valueUpdater;
            // If the swap fails because another thread already stored a value, the loop ends and
            // the return below reads that winning value from b.
            do {
                if (updater.compareAndSet(this, marker, result)) {
                    // The initializer is cleared only after b is published, so a caller that later
                    // sees a null initializer also finds b set.
                    this.initializer = null;
                    return result;
                }
            } while (updater.get(this) == marker);
        }
        return this.b;
    }

    @Override // app2.LazyValue
    public final boolean isInitialized() {
        return this.b != UninitializedMarker.INSTANCE;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
