/*
 * Carries the UniFavoritePendingChange that FavoritesStore.syncSingleChange is working on across
 * its suspensions.
 */
package app.favorites;

import favorites.sync.UniFavoritePendingChange;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FavoritesStore.syncSingleChange.
public final class ResolveContinuation extends ContinuationImpl {
    public final FavoritesStore owner;
    public ResolveContinuation(FavoritesStore owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public UniFavoritePendingChange entry;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks the re-entry; both leading arguments are passed as null, so
        // the change travels only in the entry field.
        this.label |= Integer.MIN_VALUE;
        return owner.syncSingleChange(null, null, this);
    }
}
