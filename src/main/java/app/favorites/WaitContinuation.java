/*
 * Suspension state for FavoritesStore.mergePendingChanges, carrying nothing besides the label and
 * the last result.
 */
package app.favorites;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FavoritesStore.mergePendingChanges.
public final class WaitContinuation extends ContinuationImpl {
    public final FavoritesStore owner;
    public WaitContinuation(FavoritesStore owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells the re-entered mergePendingChanges that this call is a
        // resumption.
        this.label |= Integer.MIN_VALUE;
        return owner.mergePendingChanges(this);
    }
}
