/*
 * Holds the state of FavoritesStore.addFavorite while it is suspended, mainly the UniFavoriteItem
 * kept in pending.
 */
package app.favorites;

import app.favorites.model.UniFavoriteItem;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FavoritesStore.addFavorite.
public final class ObserveStateContinuation extends ContinuationImpl {
    public final FavoritesStore owner;
    public ObserveStateContinuation(FavoritesStore owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public UniFavoriteItem pending;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Re-entry tags label with its sign bit and passes a null item, so the item travels
        // forward only through pending.
        this.label |= Integer.MIN_VALUE;
        return owner.addFavorite(null, this);
    }
}
