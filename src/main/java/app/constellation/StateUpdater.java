/*
 * Callback that publishes a new snapshot of constellation view data when it is given a list. It
 * writes the captured source, both object lists and three counts onto the view, then replaces its
 * points with a copy of the list. All writes happen while holding the scope's monitor. Readers
 * that lock the same object therefore see either the whole old set or the whole new set.
 */
package app.constellation;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class StateUpdater implements Function1 {
    public final CoroutineScope scope;
    public final ConstellationView state;
    public final ArrayList first;
    public final int pageIndex;
    public final int pageSize;
    public final BearingResult source;
    public final ArrayList second;
    public final int total;

    public StateUpdater(
            CoroutineScope scope,
            ConstellationView state,
            BearingResult source,
            ArrayList first,
            ArrayList second,
            int pageIndex,
            int pageSize,
            int total
    ) {
        this.scope = scope;
        this.state = state;
        this.source = source;
        this.first = first;
        this.second = second;
        // The constructor's pageIndex, pageSize and total are later stored in the view's
        // pathPointCount, extraPointCount and labelPointCount, in that order.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.total = total;
    }

    @Override
    public final Object invoke(Object value) {
        CoroutineScope scope = this.scope;
        ConstellationView state = this.state;
        BearingResult source = this.source;
        ArrayList first = this.first;
        ArrayList second = this.second;
        int pageIndex = this.pageIndex;
        int pageSize = this.pageSize;
        int total = this.total;

        // Throws ClassCastException when the argument is not a List.
        List<?> values = (List<?>) value;

        // Locks on the CoroutineScope instance itself. Code reading these view fields must
        // synchronize on that same scope to avoid a mix of old and new values.
        synchronized (scope) {
            state.callbackPrimary = source;
            state.objects = first;
            state.extraObjects = second;
            state.pathPointCount = pageIndex;
            state.extraPointCount = pageSize;
            state.labelPointCount = total;
            // Copies the incoming list, so later changes the caller makes to it do not affect the
            // stored points.
            state.points = new ArrayList<>(values);
        }
        return Unit.INSTANCE;
    }
}
