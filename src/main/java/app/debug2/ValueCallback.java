package app.debug2;

import app2.UnitValue;
import app.compose.lambda2.OneArgFunction;
import app.firmware.state.LibraryEntry;

import kotlin.jvm.functions.Function0;

/**
 * Click handler that hands its stored library entry to the callback. Every kind makes the same
 * call, so kind does not change what is sent.
 */
public final class ValueCallback implements Function0 {
    public final int kind;
    public final OneArgFunction callback;
    public final LibraryEntry item;

    public ValueCallback(OneArgFunction callback, LibraryEntry item, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                callback.invoke(item);
                return UnitValue.INSTANCE;

            default:
                callback.invoke(item);
                return UnitValue.INSTANCE;
        }
    }
}
