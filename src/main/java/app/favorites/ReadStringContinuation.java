/*
 * Suspension state for FavoritesStore.removeFavorite, keeping one string between the call's
 * suspend points.
 */
package app.favorites;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FavoritesStore.removeFavorite.
public final class ReadStringContinuation extends ContinuationImpl {
    public final FavoritesStore owner;
    public ReadStringContinuation(FavoritesStore owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public String text;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Re-entry sets the sign bit on label and passes a null first argument, leaving the text
        // field as the carried value.
        this.label |= Integer.MIN_VALUE;
        return owner.removeFavorite(null, this);
    }
}
