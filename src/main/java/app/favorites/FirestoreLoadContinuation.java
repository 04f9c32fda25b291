/*
 * Stores the locals of FavoritesStore.queryPaginated across suspension: a list, the
 * FavoriteItemsRef route and the BackendType page value, each kept in a field.
 */
package app.favorites;

import app.firestore.config.BackendType;
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.FavoriteItemsRef;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FavoritesStore.queryPaginated.
public final class FirestoreLoadContinuation extends ContinuationImpl {
    public final FavoritesStore owner;
    public FirestoreLoadContinuation(FavoritesStore owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public List items;
    public FavoriteItemsRef routes;
    public BackendType page;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Re-entry sets the sign bit of label and passes null for both arguments, so
        // queryPaginated resumes with only what these fields hold.
        this.label |= Integer.MIN_VALUE;
        return owner.queryPaginated(null, null, this);
    }
}
