/*
 * Stores a string, a text provider, a style and three ints, and on invoke hands them to
 * ComponentSwitchMaps.TransitionsHolder for kind 0 or ComponentSwitchMaps.animatedSwitchFallback
 * for any other kind, returning Unit.INSTANCE.
 */
package app.ui.compose4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;

import texts.TextProvider;

public final class ContentWrapperWithStyle implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String text;
    public final TextProvider content;
    public final TextStyle style;
    public final int flags;
    public final int flags2;
    public final int flags3;

    /**
     * i, i2 and i3 fill flags, flags2 and flags3, and i4 sets kind.
     */
    public ContentWrapperWithStyle(String str, TextProvider textProvider, TextStyle textStyle, int i, int i2, int i3, int i4) {
        this.kind = i4;
        this.text = str;
        this.content = textProvider;
        this.style = textStyle;
        this.flags = i;
        this.flags2 = i2;
        this.flags3 = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The changed value is built from flags2, not flags: flags2 of 4 gives
                // updateChangedFlags(5). flags is passed before the composer and flags3 after the
                // changed value, so swapping the three ints changes what the callee receives.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags2 | 1);
                int i = this.flags;
                int i2 = this.flags3;
                ComponentSwitchMaps.TransitionsHolder(this.text, this.content, this.style, i, composer, updateChangedFlags, i2);
                return Unit.INSTANCE;
            // Any kind other than 0 uses the same argument layout as kind 0.
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags2 | 1);
                int i3 = this.flags;
                int i4 = this.flags3;
                ComponentSwitchMaps.animatedSwitchFallback(this.text, this.content, this.style, i3, composer2, updateChangedFlags2, i4);
                return Unit.INSTANCE;
        }
    }
}
