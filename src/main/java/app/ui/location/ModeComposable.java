/*
 * Repeats a radio option call when Compose redraws its scope. The kind chooses between two
 * screens' RadioOption implementations, and either one gets the same label, description, active
 * flag and click action.
 */
package app.ui.location;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import app.assistance.UniLocationUnitsScreenKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

/** Recomposition callback for a radio option row; the kind selects which screen's implementation is redrawn. */
public final class ModeComposable implements Function2 {

    public final int kind;

    public final String label;

    public final String description;

    public final boolean active;

    public final Function0 action;

    public final int $$changed;

    /**
     * The change flags come fifth and the kind last. Kind 0 redraws the location screen's option,
     * and any other value redraws the units screen's.
     */
    public ModeComposable(String str, String str2, boolean z, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.label = str;
        this.description = str2;
        this.active = z;
        this.action = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                // The flags Compose passes to invoke are ignored. The stored flags get their
                // lowest bit set and go through updateChangedFlags.
                LocationScreenKt.radioOption(this.label, this.description, this.active, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                UniLocationUnitsScreenKt.RadioOption(this.label, this.description, this.active, this.action, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
