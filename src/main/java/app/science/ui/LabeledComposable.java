/*
 * Restart lambda that keeps the arguments of one SciencePlayer call and repeats that call each
 * time Compose invokes it with a Composer and an Integer. All stored fields are passed back
 * unchanged; only the flags are recomputed.
 */
package app.science.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class LabeledComposable implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final String label;
    public final String hint;
    public final float weight;
    public final boolean enabled;
    public final boolean selected;
    public final Function0 onClick;
    /**
     * The change bitmask from the original SciencePlayer call; it is reused on every replay.
     */
    public final int changedFlags;

    public LabeledComposable(Modifier modifier, String title, String subtitle, String label, String hint, float weight, boolean enabled, boolean selected, Function0 onClick, int changedFlags) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.hint = hint;
        this.weight = weight;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Bit 0 is set before updateChangedFlags runs, so changedFlags 6 becomes 7 on input.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        String title = this.title;
        String subtitle = this.subtitle;
        String label = this.label;
        boolean selected = this.selected;
        Function0 onClick = this.onClick;
        // Positions must follow SciencePlayer's parameter list, with composer and the new flags
        // last.
        SciencePlayerKt.SciencePlayer(modifier, title, subtitle, label, hint, weight, enabled, selected, onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
