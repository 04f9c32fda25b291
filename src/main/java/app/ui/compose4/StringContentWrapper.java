/*
 * Holds a description string, a text provider and a flags int, and on invoke calls
 * RangeUtils.displayRange with them and the Composer, returning Unit.INSTANCE.
 */
package app.ui.compose4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import texts.TextProvider;

import ranges.RangeUtils;

public final class StringContentWrapper implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String description;
    public final TextProvider contentSlot;
    public final int flags;

    /**
     * The last parameter sets kind and the third sets flags.
     */
    public StringContentWrapper(String str, TextProvider textProvider, int i, int i2) {
        this.kind = i2;
        this.description = str;
        this.contentSlot = textProvider;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Both branches make the same call with the same arguments, so kind has no effect on the
        // result.
        switch (i) {
            case 0:
                String str = this.description;
                TextProvider textProvider = this.contentSlot;
                // The caller's int is ignored; flags with bit 0 set, such as 2 becoming 3, is
                // passed through updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                RangeUtils.displayRange(str, textProvider, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                String str2 = this.description;
                TextProvider textProvider2 = this.contentSlot;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                RangeUtils.displayRange(str2, textProvider2, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
