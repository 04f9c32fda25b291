/*
 * Action that writes one fixed value into a captured MutableState, chosen by an action code set at
 * construction. Most codes write false, a few write true or null, and two increment a number. Any
 * code above 28 or below 0 falls to the default, which writes true. Each call performs one write
 * and returns Unit.
 */
package app.home;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class StateUpdateAction implements Function0 {
    /**
     * Selects the branch in invoke; it never changes after construction.
     */
    public final /* synthetic */ int $action;
    /**
     * Must hold a type that matches the chosen branch: Boolean for the true and false codes, a
     * nullable value for the null codes and a Number for codes 20 and 22.
     */
    public final /* synthetic */ MutableState $state;

    public StateUpdateAction(int i, MutableState mutableState) {
        this.$action = i;
        this.$state = mutableState;
    }

    @Override
    public final Object invoke() {
        // False is written by codes 0, 1, 7, 8, 10 to 19, 21, 24 to 26 and 28. True is written by
        // 3, 4, 6, 23, 27 and the default. Null is written by 2, 5 and 9.
        switch (this.$action) {
            case 0:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                // Null clears the state rather than setting a Boolean, so readers of this state
                // must accept null.
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 3:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 5:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 6:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.$state.setValue(null);
                return Unit.INSTANCE;
            case 10:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 15:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 18:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 19:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 20: {
                MutableState mutableState = this.$state;
                // Reads the current number, adds one and stores the boxed int, so a state holding
                // 4 ends at 5. A non-number value throws ClassCastException, and Integer.MAX_VALUE
                // wraps to Integer.MIN_VALUE.
                mutableState.setValue(((Number) mutableState.getValue()).intValue() + 1);
                return Unit.INSTANCE;
            }
            case 21:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 22: {
                MutableState mutableState = this.$state;
                // Same increment as code 20, applied to whatever state this instance holds.
                mutableState.setValue(((Number) mutableState.getValue()).intValue() + 1);
                return Unit.INSTANCE;
            }
            case 23:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 24:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 25:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 26:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 27:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 28:
                this.$state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.$state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
