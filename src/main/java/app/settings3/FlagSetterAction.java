/*
 * Writes a fixed value into one shared MutableState when invoked with no arguments, so it can
 * serve as a click or dismiss handler. The $r8$classId given at construction selects what is
 * written. Ids 6, 7, 9, 11, 15, 17, 27 and 28 write true, 16 flips the current value, 22 through
 * 26 write null, and every other id writes false. The constructor keeps the state reference
 * itself, so every holder of that state object sees the write.
 */
package app.settings3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSetterAction implements Function0 {
    /**
     * Set once in the constructor and never changed, so a given instance always performs the same
     * write.
     */
    public final int $r8$classId;
    public final MutableState flag;

    public FlagSetterAction(int i, MutableState mutableState) {
        this.$r8$classId = i;
        this.flag = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Branches with the same effect are kept apart only by id. For example, ids 0 and 8 both
        // write false, so editing one case leaves the other unchanged.
        switch (this.$r8$classId) {
            case 0:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 10:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 12:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 15:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 16:
                // Reads and then writes the state in two steps: true becomes false and false
                // becomes true. The value must be a non-null Boolean, because unboxing null throws
                // a NullPointerException and the cast fails on any other type.
                MutableState mutableState = this.flag;
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return Unit.INSTANCE;
            case 17:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 18:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 19:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 20:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 21:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 22:
                // Writes null rather than a Boolean, so the state used with ids 22 to 26 must
                // accept null.
                this.flag.setValue(null);
                return Unit.INSTANCE;
            case 23:
                this.flag.setValue(null);
                return Unit.INSTANCE;
            case 24:
                this.flag.setValue(null);
                return Unit.INSTANCE;
            case 25:
                this.flag.setValue(null);
                return Unit.INSTANCE;
            case 26:
                this.flag.setValue(null);
                return Unit.INSTANCE;
            case 27:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 28:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            // Catches every id not listed, including negative ids and ids above 28, and writes
            // false.
            default:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
