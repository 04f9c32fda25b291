/*
 * Repeats a GoToCoordinateField call with all of its captured arguments when Compose redraws this
 * scope.
 */
package app.ui.location;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

/** Recomposition callback that redraws the go-to-coordinate field with updated change flags. */
public final class PickerFieldComposable implements Function2 {

    public final boolean enabled;

    public final FocusRequester focusRequester;

    public final Function0 onClick;

    public final Function1 onValueChange;

    public final String label;

    public final String placeholder;

    public final String supportingText;

    public final String title;

    /**
     * Change flags from the original call. Before each repeat, the lowest bit is forced on and
     * updateChangedFlags adjusts them.
     */
    public final int $$changed;

    /**
     * Passed through unchanged, unlike the change flags.
     */
    public final int $$default;

    public final int imeAction;

    public final String value;

    /**
     * The argument order matches GoToCoordinateField: title, value, label, supporting text,
     * placeholder, enabled, IME action, focus requester, value-change callback, click callback,
     * then the change and default flags. The five String arguments share a type, so swapping two
     * of them would compile but put text in the wrong slot.
     */
    public PickerFieldComposable(String str, String str2, String str3, String str4, String str5, boolean z, int i, FocusRequester focusRequester, Function1 oneArgFunction, Function0 function0, int i2, int i3) {
        this.title = str;
        this.value = str2;
        this.label = str3;
        this.supportingText = str4;
        this.placeholder = str5;
        this.enabled = z;
        this.imeAction = i;
        this.focusRequester = focusRequester;
        this.onValueChange = oneArgFunction;
        this.onClick = function0;
        this.$$changed = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The flags Compose passes to invoke are ignored; only the stored ones are used.
        LocationScreenKt.GoToCoordinateField(this.title, this.value, this.label, this.supportingText, this.placeholder, this.enabled, this.imeAction, this.focusRequester, this.onValueChange, this.onClick, composer, iUpdateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
