/*
 * Runs one of several fixed operations on a shared MutableIntState, chosen by the kind code set at
 * construction.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableIntState;

import app.debug2.DebugComponents;
import app.maps.util.MapUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class IntStateAction implements Function0 {

    public final int kind;
    public final MutableIntState counter;

    public IntStateAction(MutableIntState counter, int i) {
        this.kind = i;
        this.counter = counter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.counter.getIntValue();
            case 1:
                // Kinds 1 and 2 both add one, with no upper bound.
                this.counter.setIntValue(this.counter.getIntValue() + 1);
                return Unit.INSTANCE;
            case 2:
                this.counter.setIntValue(this.counter.getIntValue() + 1);
                return Unit.INSTANCE;
            case 3:
                // Adds one only while the counter is below the last index of
                // DebugComponents.cases. With five entries the last index is 4, so 3 becomes 4 and
                // 4 stays 4; an empty list gives -1, which blocks any counter at 0 or above.
                if (this.counter.getIntValue() < kotlin.collections.CollectionsKt.getLastIndex(DebugComponents.cases)) {
                    this.counter.setIntValue(this.counter.getIntValue() + 1);
                }
                return Unit.INSTANCE;
            case 4:
                // Kinds 4 to 6 and the default overwrite the counter with a fixed value and ignore
                // the old one.
                this.counter.setIntValue(11);
                return Unit.INSTANCE;
            case 5:
                this.counter.setIntValue(0);
                return Unit.INSTANCE;
            case 6:
                this.counter.setIntValue(1);
                return Unit.INSTANCE;
            default:
                this.counter.setIntValue(6);
                return Unit.INSTANCE;
        }
    }
}
