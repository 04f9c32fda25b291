package galbetec.ui.components;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call that hands the stored int to an optional one-argument callback and always returns
 * Unit.INSTANCE.
 */
public final class CallbackInvocation implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final int value;

    public CallbackInvocation(int value, int mode, Function1 callback) {
        super();
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }

    // every mode passes the value to the callback, if there is one
    @Override
    public final Object invoke() {
        Unit unitValue;
        // Mode 0 and any other mode value take identical paths, so mode has no observable effect
        // on the result.
        switch (this.mode) {
            case 0:
                unitValue = Unit.INSTANCE;
                Function1 callback = this.callback;
                if (callback != null) {
                    callback.invoke(Integer.valueOf(this.value));
                    break;
                }
                break;
            default:
                unitValue = Unit.INSTANCE;
                Function1 handler = this.callback;
                if (handler != null) {
                    handler.invoke(Integer.valueOf(this.value));
                }
                break;
        }
        return unitValue;
    }
}
