/*
 * Resumption state for FavoritesStore.toggleFavorite, carrying nothing besides the label and the
 * last result.
 */
package app.favorites;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FavoritesStore.toggleFavorite.
public final class FinishContinuation extends ContinuationImpl {
    public final FavoritesStore owner;
    public FinishContinuation(FavoritesStore owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit on label to flag a resumption, then re-enters toggleFavorite with a
        // null first argument.
        this.label |= Integer.MIN_VALUE;
        return owner.toggleFavorite(null, this);
    }
}
