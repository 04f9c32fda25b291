/*
 * A click handler that reports a single stored boolean to a stored Function1, in a form chosen by
 * kind. Kinds 1, 2, 5 and 8, and any unlisted kind, send the negated boolean, while kind 0 sends
 * it unchanged. Kinds 3, 4, 9, 10 and 11 send a fixed input mode or visibility string only when
 * the boolean is true, and do nothing otherwise. The callback must accept the value type that its
 * kind sends.
 */
package app.ui.compose2;

import androidx.compose.material3.CheckboxKt;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.input.InputMode;

import kotlin.jvm.functions.Function0;

/**
 * Click action whose behavior is picked by kind; the same two fields serve every kind. Kinds 6 and
 * 7 return what the CheckboxKt call returns, and every other kind returns Unit.INSTANCE.
 */
public final class ToggleAction implements Function0 {
    public final int kind;
    public final Function1 callback;

    public final boolean enabled;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1: {
                // Sends the opposite of the stored flag, so a control showing true asks for false.
                Boolean newValue = !enabled;
                callback.invoke(newValue);
                return Unit.INSTANCE;
            }

            case 5: {
                Boolean newValue = !enabled;
                callback.invoke(newValue);
                return Unit.INSTANCE;
            }

            case 3: {
                // When enabled is false the callback is skipped entirely and no value is sent.
                if (enabled)
                    callback.invoke(InputMode.Joystick);
                return Unit.INSTANCE;
            }

            case 4: {
                if (enabled)
                    callback.invoke(InputMode.Sliders);
                return Unit.INSTANCE;
            }

            case 10: {
                if (enabled)
                    callback.invoke("visible");
                return Unit.INSTANCE;
            }

            case 9: {
                if (enabled)
                    callback.invoke("veryVisible");
                return Unit.INSTANCE;
            }

            case 11: {
                if (enabled)
                    callback.invoke("lessVisible");
                return Unit.INSTANCE;
            }

            case 6: {
                return CheckboxKt.e(callback, enabled);
            }

            case 7: {
                return CheckboxKt.a(callback, enabled);
            }

            case 2: {
                Boolean newValue = !enabled;
                callback.invoke(newValue);
                return Unit.INSTANCE;
            }

            case 8: {
                Boolean newValue = !enabled;
                callback.invoke(newValue);
                return Unit.INSTANCE;
            }

            case 0: {
                // Kind 0 is the only kind that forwards the flag as it is.
                Boolean newValue = enabled;
                callback.invoke(newValue);
                return Unit.INSTANCE;
            }

            default: {
                Boolean newValue = !enabled;
                callback.invoke(newValue);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The two constructors differ only in argument order and store identical fields, so either one
     * can build any kind.
     */
    public ToggleAction(Function1 callback, boolean enabled, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.enabled = enabled;
    }

    public ToggleAction(boolean enabled, Function1 callback, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.callback = callback;
    }
}
