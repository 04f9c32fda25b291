/*
 * Holds a modifier, a float, a color long and two ints, and on invoke passes them to one of five
 * divider or progress-indicator calls chosen by kind. Kind 0 calls
 * ArticleAudioController.renderDivider with a changed value built from flags and returns
 * Unit.INSTANCE. Kinds 1 to 3 and every other value forward both ints and the caller's int
 * unchanged to DividerKt or ProgressIndicatorKt and return what those calls return.
 */
package app.ui.compose4;

import androidx.compose.material3.DividerKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

public final class DividerProgressContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Modifier modifier;
    public final float thickness;
    public final long color;
    public final int flags;
    public final int extraFlags;

    public DividerProgressContent(Modifier modifier, float f, long j, int i, int i2, int i3) {
        this.kind = i3;
        this.modifier = modifier;
        this.thickness = f;
        this.color = j;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * Fills the same fields as the other constructor; only the order of the float and long
     * parameters differs, and kind is still the last argument.
     */
    public DividerProgressContent(Modifier modifier, long j, float f, int i, int i2, int i3) {
        this.kind = i3;
        this.modifier = modifier;
        this.color = j;
        this.thickness = f;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // With flags 2, updateChangedFlags receives 3; extraFlags is passed unchanged
                // after the composer, and the caller's int is ignored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = this.modifier;
                float f = this.thickness;
                long j = this.color;
                int i = this.extraFlags;
                ArticleAudioController.renderDivider(modifier, f, j, composer, updateChangedFlags, i);
                return Unit.INSTANCE;
            case 1:
                return DividerKt.e(this.modifier, this.thickness, this.color, this.flags, this.extraFlags, (Composer) obj, ((Number) obj2).intValue());
            case 2:
                return DividerKt.a(this.modifier, this.thickness, this.color, this.flags, this.extraFlags, (Composer) obj, ((Number) obj2).intValue());
            case 3:
                return DividerKt.b(this.modifier, this.thickness, this.color, this.flags, this.extraFlags, (Composer) obj, ((Number) obj2).intValue());
            // Any kind other than 0 to 3 lands here.
            default:
                return ProgressIndicatorKt.t(this.modifier, this.thickness, this.color, this.flags, this.extraFlags, (Composer) obj, ((Number) obj2).intValue());
        }
    }
}
