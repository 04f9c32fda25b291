/*
 * Flow collector that turns emitted indices into selection callbacks. It drops null values,
 * indices outside the captured list, and the index that is already selected, and it passes any
 * other index to onIndexChanged. It never suspends and always returns Unit.
 */
package app.ui3;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

public final class IndexChangeCollector implements FlowCollector {
    public final List terms;
    public final int selectedIndex;
    public final Function1 onIndexChanged;

    public IndexChangeCollector(List terms, int selectedIndex, Function1 onIndexChanged) {
        this.terms = terms;
        this.selectedIndex = selectedIndex;
        this.onIndexChanged = onIndexChanged;
    }

    @Override
    public final Object emit(Object value, Continuation continuation2) {
        Integer index = (Integer) value;
        if (index == null) {
            return Unit.INSTANCE;
        }

        int size = this.terms.size();
        int index2 = index.intValue();

        boolean finished = false;
        // Only indices in 0 to size-1 count. For example, with 5 terms and selectedIndex 2, an
        // emitted 3 calls onIndexChanged(3), while 5, -1 and 2 do nothing.
        if (index2 >= 0 && index2 < size) {
            finished = true;
        }
        if (finished) {
            int selectedIndex = this.selectedIndex;
            int index3 = index.intValue();
            // Repeating the current selection is skipped, so the callback fires only on a real
            // change.
            if ((index3 == selectedIndex ? 1 : 0) == 0) {
                this.onIndexChanged.invoke(index);
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
