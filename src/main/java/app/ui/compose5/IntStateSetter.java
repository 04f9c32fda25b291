/*
 * Callback that unboxes an incoming Int, writes it to a MutableIntState and then sets a second
 * MutableState to true.
 */
package app.ui.compose5;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Stores the received Int in the counter state and sets the flag state to true.
 */
public final class IntStateSetter implements Function1 {
    public final int kind;
    public final MutableIntState counter;
    public final MutableState flag;

    public IntStateSetter(MutableIntState counter, MutableState flag, int kind) {
        this.kind = kind;
        this.counter = counter;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object value) {
        // A null or non-Integer argument fails here, before either state is touched. The counter
        // is written before the flag, so the new value is already stored by the time the flag
        // turns true.
        int newValue = ((Integer) value).intValue();
        switch (kind) {
            case 0:
                counter.setIntValue(newValue);
                flag.setValue(true);
                return Unit.INSTANCE;
            default:
                counter.setIntValue(newValue);
                flag.setValue(true);
                return Unit.INSTANCE;
        }
    }
}
