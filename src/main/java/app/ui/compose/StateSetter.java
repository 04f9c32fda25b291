/*
 * Writes a fixed value into a MutableState, chosen by mode: true, false, null or
 * DismissValue.Root. Mode 17 instead flips the current Boolean. Each call returns Unit, and the
 * value type each mode writes must match the type the state holds.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import app.catalog.components.DismissValue;

import kotlin.jvm.functions.Function0;

public final class StateSetter implements Function0 {
    public final int mode;
    public final MutableState state;

    /**
     * The same class is reused across many states, so mode must be chosen to match the state's
     * value type; for example, modes 11–13 and 15 write DismissValue.Root and need a state that
     * accepts it.
     */
    public StateSetter(int mode, MutableState state) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: state.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 1: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 2: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 3: state.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 4: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 5: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 6: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 7: state.setValue(Boolean.TRUE); return Unit.INSTANCE;
            // Modes 8 and 9, along with the default, clear the state to null, so the state has to
            // allow null.
            case 8: state.setValue(null); return Unit.INSTANCE;
            case 9: state.setValue(null); return Unit.INSTANCE;
            case 10: state.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 11: state.setValue(DismissValue.Root); return Unit.INSTANCE;
            case 12: state.setValue(DismissValue.Root); return Unit.INSTANCE;
            case 13: state.setValue(DismissValue.Root); return Unit.INSTANCE;
            case 14: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 15: state.setValue(DismissValue.Root); return Unit.INSTANCE;
            case 16: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 17: {
                MutableState s17 = state;
                // The current value is unboxed, so a null value throws NullPointerException and a
                // value that is not a Boolean throws ClassCastException. For example, true becomes
                // false.
                boolean v17 = !(boolean)(Boolean)s17.getValue();
                s17.setValue(v17);
                return Unit.INSTANCE;
            }
            case 18: state.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 19: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 20: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 21: state.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 22: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 23: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 24: state.setValue(Boolean.TRUE); return Unit.INSTANCE;
            case 25: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 26: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 27: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            case 28: state.setValue(Boolean.FALSE); return Unit.INSTANCE;
            // Every mode from 29 upward and every negative mode falls here and sets null.
            default: state.setValue(null); return Unit.INSTANCE;
        }
    }
}
