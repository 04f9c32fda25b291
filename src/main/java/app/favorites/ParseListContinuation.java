/*
 * Keeps the suspended state of FavoritesStore.fetchFavorites, storing a list, a string and a
 * boolean as fields so they outlive each suspension.
 */
package app.favorites;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FavoritesStore.fetchFavorites.
public final class ParseListContinuation extends ContinuationImpl {
    public final FavoritesStore owner;
    public ParseListContinuation(FavoritesStore owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public List items;
    public String text;
    public boolean flag;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks this call into fetchFavorites as a resumption; the result
        // stored just above is the value it resumes with.
        this.label |= Integer.MIN_VALUE;
        return owner.fetchFavorites(this);
    }
}
