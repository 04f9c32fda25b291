/*
 * Keeps the arguments for a joystick row or label and, when invoked with a Composer, calls
 * JoystickColors.joystickRow for kind 0 or JoystickColors.joystickLabel for any other kind,
 * returning Unit.INSTANCE. Both branches pass the same seven stored values in the same order; only
 * the called method differs.
 */
package app.ui.compose4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;

import texts.TextProvider;

public final class AlignedTextContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String text;
    public final TextProvider content;
    public final float width;
    public final TextStyle style;
    public final Alignment.Vertical alignment;
    public final int flags;
    public final int flags2;
    public final int flags3;

    /**
     * The trailing int becomes kind, while i, i2 and i3 fill flags, flags2 and flags3 in that
     * order.
     */
    public AlignedTextContent(String str, TextProvider textProvider, float f, TextStyle textStyle, Alignment.Vertical vertical, int i, int i2, int i3, int i4) {
        this.kind = i4;
        this.text = str;
        this.content = textProvider;
        this.width = f;
        this.style = textStyle;
        this.alignment = vertical;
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
                // The changed value is built from flags3 with bit 0 set, so flags3 of 8 reaches
                // updateChangedFlags as 9; flags and flags2 go in as plain ints before the
                // composer, and the caller's int is ignored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags3 | 1);
                int i = this.flags;
                int i2 = this.flags2;
                JoystickColors.joystickRow(this.text, this.content, this.width, this.style, this.alignment, i, i2, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // Every kind other than 0 lands here.
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags3 | 1);
                int i3 = this.flags;
                int i4 = this.flags2;
                JoystickColors.joystickLabel(this.text, this.content, this.width, this.style, this.alignment, i3, i4, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
