/*
 * Callback that writes fixed values into three states, chosen by the classId given to the
 * constructor. Ids 0 and 3 set the flag false and the other two to null. Ids 1 and 4 set the flag
 * false, the text to ErrorDetails.DEFAULT and the status to Failed. Id 2 writes false, an empty
 * string and false. Id 5 writes an empty string and an empty collection, then calls
 * LocationScreenKt.setFlag. Any other id sets the flag true and toggles a float. Each state must
 * accept, or hold, the types its branch uses.
 */
package addDevice;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import app.connection.ErrorDetails;

import app.ui.location.LocationScreenKt;

import collections.EmptyCollection;

import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    public final int $r8$classId;
    public final MutableState flagState;
    public final MutableState statusState;
    public final MutableState textState;

    /**
     * Arguments arrive as flag, text, status, in the same order the branches use them.
     */
    public StateResetAction(MutableState flagState, MutableState textState, MutableState statusState, int classId) {
        this.$r8$classId = classId;
        this.flagState = flagState;
        this.textState = textState;
        this.statusState = statusState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Float newValue;
        switch (this.$r8$classId) {
            case 0:
                this.flagState.setValue(Boolean.FALSE);
                this.textState.setValue(null);
                this.statusState.setValue(null);
                return Unit.INSTANCE;
            case 1:
                this.flagState.setValue(Boolean.FALSE);
                this.textState.setValue(ErrorDetails.DEFAULT);
                this.statusState.setValue(AddDeviceStep.Failed);
                return Unit.INSTANCE;
            case 2:
                this.flagState.setValue(Boolean.FALSE);
                this.textState.setValue("");
                this.statusState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.flagState.setValue(Boolean.FALSE);
                this.textState.setValue(null);
                this.statusState.setValue(null);
                return Unit.INSTANCE;
            case 4:
                this.flagState.setValue(Boolean.FALSE);
                this.textState.setValue(ErrorDetails.DEFAULT);
                this.statusState.setValue(AddDeviceStep.Failed);
                return Unit.INSTANCE;
            case 5:
                // In this branch flagState takes a string and textState a collection, so the
                // states passed for id 5 must accept those types.
                this.flagState.setValue("");
                this.textState.setValue(EmptyCollection.INSTANCE);
                // Clears the status state through setFlag with false, instead of writing to it
                // directly.
                LocationScreenKt.setFlag(this.statusState, false);
                return Unit.INSTANCE;
            default:
                // Default branch: textState must hold a Number, and statusState must too whenever
                // textState is exactly 1.0.
                this.flagState.setValue(Boolean.TRUE);
                MutableState mutableState = this.textState;
                // For example, with text 1.0 and status 0.5, one call sets text to 0.5; the next
                // call sees 0.5, not 1.0, and sets it back to 1.0.
                float current = ((Number) mutableState.getValue()).floatValue();
                // Toggles between 1.0 and the value held in statusState.
                if (current == 1.0f) {
                    newValue = Float.valueOf(((Number) this.statusState.getValue()).floatValue());
                } else {
                    newValue = Float.valueOf(1.0f);
                }
                mutableState.setValue(newValue);
                return Unit.INSTANCE;
        }
    }
}
