/*
 * Stores the arguments of one of three composable calls so the Compose runtime can invoke them
 * later with a Composer and an int. The order of the constructor's parameters fixes kind: String
 * first gives the icon label, Modifier first gives the search item, and TimePickerDialogDefaults
 * first gives the time picker path. label is typed Object so it can hold either a String or the
 * defaults object, and invoke casts it back according to kind.
 */
package app.compose.content;

import androidx.compose.material3.TimePickerDialogDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import gallery.ui.components.GalleryDetailInfoPanelKt;

public final class ParamsInvoker implements Function2 {
    public final int kind;
    public final int code;
    public final Object label;
    public final Modifier modifier;
    public final int changed;
    public final int changedBits;

    public ParamsInvoker(int i, String str, Modifier modifier, int i2, int i3) {
        this.kind = 1;
        this.code = i;
        this.label = str;
        this.modifier = modifier;
        this.changed = i2;
        this.changedBits = i3;
    }

    public ParamsInvoker(TimePickerDialogDefaults timePickerDialogDefaults, int i, Modifier modifier, int i2, int i3) {
        this.kind = 2;
        this.label = timePickerDialogDefaults;
        this.code = i;
        this.modifier = modifier;
        this.changed = i2;
        this.changedBits = i3;
    }

    public ParamsInvoker(Modifier modifier, String str, int i, int i2, int i3) {
        this.kind = 0;
        this.modifier = modifier;
        this.label = str;
        this.code = i;
        this.changed = i2;
        this.changedBits = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // For the search item, changedBits gets the low bit and goes through
                // updateChangedFlags, while changed is passed unchanged.
                SearchViewKt.SearchItem(this.code, this.changed, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), composer, this.modifier, (String) this.label);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The icon label reverses that: changed gets the low bit and the update, and
                // changedBits is passed as is. Swapping these fields would therefore change which
                // value is marked.
                GalleryDetailInfoPanelKt.IconLabel(this.code, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedBits, composer2, this.modifier, (String) this.label);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                // Only this case forwards the incoming int and returns the delegate's result
                // instead of Unit.
                int intValue = ((Integer) obj2).intValue();
                TimePickerDialogDefaults timePickerDialogDefaults = (TimePickerDialogDefaults) this.label;
                int i = this.code;
                Modifier modifier = this.modifier;
                int i2 = this.changed;
                int i3 = this.changedBits;
                return TimePickerDialogDefaults.a(timePickerDialogDefaults, i, modifier, i2, i3, composer3, intValue);
        }
    }
}
