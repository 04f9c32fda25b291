/*
 * Keeps the suspended state of FavoritesStore.batchSync, so its two lists and its string survive
 * in fields from one suspension to the next.
 */
package app.favorites;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for FavoritesStore.batchSync.
public final class CollectContinuation extends ContinuationImpl {
    public final FavoritesStore owner;
    public CollectContinuation(FavoritesStore owner, ContinuationImpl continuation2) { super(continuation2); this.owner = owner; }
    public Object result;
    public int label;
    public List items;
    public String text;
    public List extras;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before batchSync is re-entered with null arguments and this
        // object, so the prior label and result reach the call only through this continuation.
        this.label |= Integer.MIN_VALUE;
        return owner.batchSync(null, null, null, this);
    }
}
