/*
 * Restart callback that Compose runs to rerun one of two composables with the arguments captured
 * at the last composition. The constructor chosen fixes classId: the Modifier overload leads to
 * TelescopeCoverPreview, the Modifier.Companion overload to PageIndicator. invoke takes the
 * composer, only cast-checks the Integer, and sets the low bit of the flags it passes, the bit
 * each callee hands to shouldExecute as its force argument.
 */
package app.ui.addDevice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import app.ui.calibration.PageIndicatorKt;

import kotlin.Unit;

public final class TelescopeCoverPreviewUpdater implements Function2 {
    public final int $value;
    public final int $$changed;
    public final int $$default;
    public final Modifier $modifier;
    private final int classId;

    /**
     * Sets classId 1; the ints become $value, $$changed and $$default in that order.
     */
    public TelescopeCoverPreviewUpdater(int i, int i2, int i3, Modifier.Companion companion) {
        this.classId = 1;
        this.$value = i;
        this.$$changed = i2;
        this.$modifier = companion;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                Modifier modifier = this.$modifier;
                int i = this.$$default;
                TelescopeCoverPreviews.TelescopeCoverPreview(this.$value, modifier, composer, updateChangedFlags, i);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Here $$changed goes in as PageIndicator's second int argument and $$default
                // supplies the flags, the reverse of case 0.
                PageIndicatorKt.PageIndicator(this.$value, this.$$changed, (Modifier.Companion) this.$modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$$default | 1));
                return Unit.INSTANCE;
        }
    }

    public TelescopeCoverPreviewUpdater(int i, int i2, int i3, Modifier modifier) {
        this.classId = 0;
        this.$value = i;
        this.$modifier = modifier;
        this.$$changed = i2;
        this.$$default = i3;
    }
}
