/*
 * Carries an annotated string, a modifier and a text style and, when invoked with a Composer,
 * renders them through HeaderContent.render for kind 0 or HeaderContent.renderStyled for any other
 * kind, returning Unit.INSTANCE. The incoming int is read and dropped; the changed value always
 * comes from the stored flags instead.
 */
package app.ui.compose4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;

public final class AnnotatedTextContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final AnnotatedString text;
    public final Modifier modifier;
    public final TextStyle style;
    public final int flags;

    /**
     * kind is the last parameter, after flags.
     */
    public AnnotatedTextContent(AnnotatedString annotatedString, Modifier modifier, TextStyle textStyle, int i, int i2) {
        this.kind = i2;
        this.text = annotatedString;
        this.modifier = modifier;
        this.style = textStyle;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                AnnotatedString annotatedString = this.text;
                // Bit 0 is set before updateChangedFlags, so flags 0 arrives as 1 and flags 6 as
                // 7.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = this.modifier;
                TextStyle textStyle = this.style;
                HeaderContent.render(annotatedString, modifier, textStyle, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // Same arguments and flag handling as kind 0; only the target method differs.
            default:
                AnnotatedString annotatedString2 = this.text;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier2 = this.modifier;
                TextStyle textStyle2 = this.style;
                HeaderContent.renderStyled(annotatedString2, modifier2, textStyle2, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
