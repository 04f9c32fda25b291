package app.ui.compose2;

import androidx.compose.runtime.MutableState;

import app.compose.lambda2.OneArgFunction;
import app2.UnitValue;

import kotlin.jvm.functions.Function0;

/**
 * Hands the captured intValue to a callback (mode 0) or writes it into a MutableState (mode 1).
 * The constructor used fixes both mode and target type, so the casts always agree.
 */
public final class IntSetterAction implements Function0 {
    public final int mode;

    public final Object target;

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // intValue is boxed to Integer on each call.
                Integer intValue = this.intValue;
                ((OneArgFunction) target).invoke(intValue);
                return UnitValue.INSTANCE;
            }

            default: {
                Integer intValue = this.intValue;
                ((MutableState) target).setValue(intValue);
                return UnitValue.INSTANCE;
            }
        }
    }
    public final int intValue;

    public IntSetterAction(int value, MutableState mutableState) {
        this.mode = 1;
        this.intValue = value;
        this.target = mutableState;
    }

    public IntSetterAction(OneArgFunction oneArgFunction, int value) {
        this.mode = 0;
        this.target = oneArgFunction;
        this.intValue = value;
    }
}
