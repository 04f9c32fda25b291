/*
 * Saved state for a suspended TourListViewModel.refreshTours call. Its fields keep a collection,
 * its iterator, the current UniTourStop, a second collection and two counters across the
 * suspension. Resuming stores the value in result, sets label's sign bit and re-enters
 * refreshTours with this object.
 */
package app.tour2;

import app.uni.models.UniTourStop;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.Collection;
import java.util.Iterator;

public final class CollectionsContinuation extends ContinuationImpl {
    public Collection items;
    public Iterator iterator;
    public UniTourStop item;
    public Collection collected;
    public int index;
    public int count;
    public Object result;
    public int label;
    public final TourListViewModel this$0;

    public CollectionsContinuation(TourListViewModel tourListViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = tourListViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshTours(this);
    }
}
