/*
 * Carries the state of FavoritesStore.syncPendingChanges across suspension, including an Iterator,
 * so iteration continues from the position it reached rather than from the start.
 */
package app.favorites;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FavoritesStore.syncPendingChanges.
public final class IterateContinuation extends ContinuationImpl {
    public final FavoritesStore owner;
    public IterateContinuation(FavoritesStore owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public String text;
    public Iterator iterator;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label flags this call into syncPendingChanges as a resumption.
        this.label |= Integer.MIN_VALUE;
        return owner.syncPendingChanges(this);
    }
}
