/*
 * Saved state for a suspended WatchLaterStore.getCollection call: the int, collection and iterator
 * fields keep its locals across suspension. invokeSuspend stores the result, sets the sign bit of
 * label, and re-enters getCollection with this same object.
 */
package app.coroutine;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectionContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public Collection L$0;
    public Iterator L$1;
    public Collection L$2;
    public int label;
    public Object result;
    public final WatchLaterStore this$0;

    public CollectionContinuation(WatchLaterStore store, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = store;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getCollection(this);
    }
}
