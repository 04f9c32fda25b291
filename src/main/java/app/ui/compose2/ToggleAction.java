package app.ui.compose2;

import androidx.compose.material3.CheckboxKt;

import app.compose.lambda2.OneArgFunction;
import app2.UnitValue;
import controls.InputMode;

import kotlin.jvm.functions.Function0;

/**
 * Click action whose behavior is picked by kind; the same two fields serve every kind. Kinds 6 and
 * 7 return what the CheckboxKt call returns, and every other kind returns UnitValue.INSTANCE.
 */
public final class ToggleAction implements Function0 {
    public final int kind;
    public final OneArgFunction callback;

    public final boolean enabled;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1: {
                // Kinds 1, 2, 5 and 8, and any value not listed, pass the inverse of enabled to
                // callback.
                Boolean newValue = !enabled;
                callback.invoke(newValue);
                return UnitValue.INSTANCE;
            }

            case 5: {
                Boolean newValue = !enabled;
                callback.invoke(newValue);
                return UnitValue.INSTANCE;
            }

            case 3: {
                // For kinds 3, 4, 9, 10 and 11, enabled only gates the call. When it is false,
                // callback is never invoked.
                if (enabled)
                    callback.invoke(InputMode.Joystick);
                return UnitValue.INSTANCE;
            }

            case 4: {
                if (enabled)
                    callback.invoke(InputMode.Sliders);
                return UnitValue.INSTANCE;
            }

            case 10: {
                if (enabled)
                    callback.invoke("visible");
                return UnitValue.INSTANCE;
            }

            case 9: {
                if (enabled)
                    callback.invoke("veryVisible");
                return UnitValue.INSTANCE;
            }

            case 11: {
                if (enabled)
                    callback.invoke("lessVisible");
                return UnitValue.INSTANCE;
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
                return UnitValue.INSTANCE;
            }

            case 8: {
                Boolean newValue = !enabled;
                callback.invoke(newValue);
                return UnitValue.INSTANCE;
            }

            case 0: {
                // Kind 0 passes enabled unchanged, unlike the other Boolean kinds.
                Boolean newValue = enabled;
                callback.invoke(newValue);
                return UnitValue.INSTANCE;
            }

            default: {
                Boolean newValue = !enabled;
                callback.invoke(newValue);
                return UnitValue.INSTANCE;
            }
        }
    }

    public ToggleAction(OneArgFunction callback, boolean enabled, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.enabled = enabled;
    }

    /**
     * Same fields as the other constructor, with the first two arguments swapped.
     */
    public ToggleAction(boolean enabled, OneArgFunction callback, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.callback = callback;
    }
}
