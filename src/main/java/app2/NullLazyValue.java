/*
 * Serializable LazyValue that counts as initialized from the start, returns null from getValue and
 * prints as null.
 */
package app2;

import java.io.Serializable;

public final class NullLazyValue implements LazyValue, Serializable {
    @Override // app2.LazyValue
    public final Object getValue() {
        return null;
    }

    @Override // app2.LazyValue
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final String toString() {
        return "null";
    }
}
