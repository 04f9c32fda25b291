/*
 * A click-style action that looks up the tour stop at the current index of a Compose list state
 * and passes either its sky object or the whole stop to onSelect. Both states are read only when
 * the action runs, so it always uses their latest values rather than those at construction. An
 * index out of range does nothing.
 */
package app.ui.compose2;

import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function0;

import app.uni.models.UniTourStop;

import app.catalog3.SkyObject;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SelectedItemAction implements Function0 {
    /**
     * 0 passes the stop's SkyObject item. Any other value passes the UniTourStop itself.
     */
    public final int kind;
    public final Function1 onSelect;
    public final State listState;
    public final State indexState;

    public SelectedItemAction(Function1 onSelect, State listState, State indexState, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.listState = listState;
        this.indexState = indexState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                List stops = (List) this.listState.getValue();
                // getOrNull returns null for a negative index or one at or past the size. For
                // example, with 3 stops, index 3 gives null and onSelect is not called.
                UniTourStop uniTourStop = (UniTourStop) CollectionsKt.getOrNull(stops, ((Number) this.indexState.getValue()).intValue());
                if (uniTourStop != null) {
                    SkyObject item = uniTourStop.getItem();
                    // The item is passed exactly as getItem returns it.
                    this.onSelect.invoke(item);
                }
                return Unit.INSTANCE;
            }
            default: {
                List stops2 = (List) this.listState.getValue();
                UniTourStop uniTourStop2 = (UniTourStop) CollectionsKt.getOrNull(stops2, ((Number) this.indexState.getValue()).intValue());
                if (uniTourStop2 != null) {
                    this.onSelect.invoke(uniTourStop2);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
