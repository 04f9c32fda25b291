/*
 * A deferred action that delivers one stored int, boxed as Integer, to a target chosen by the
 * constructor. The Function1 constructor sets mode 0, and invoke then calls the function with the
 * value; the MutableState constructor sets mode 1, and invoke then writes the value into the
 * state. Both return Unit.INSTANCE.
 */
package app.ui.compose2;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class IntSetterAction implements Function0 {
    public final int mode;

    /**
     * Typed as Object because it holds either a Function1 or a MutableState, depending on mode.
     */
    public final Object target;

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                Integer intValue = this.intValue;
                ((Function1) target).invoke(intValue);
                return Unit.INSTANCE;
            }

            default: {
                Integer intValue = this.intValue;
                ((MutableState) target).setValue(intValue);
                return Unit.INSTANCE;
            }
        }
    }
    public final int intValue;

    public IntSetterAction(int value, MutableState mutableState) {
        this.mode = 1;
        this.intValue = value;
        this.target = mutableState;
    }

    public IntSetterAction(Function1 oneArgFunction, int value) {
        this.mode = 0;
        this.target = oneArgFunction;
        this.intValue = value;
    }
}
