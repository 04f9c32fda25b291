/*
 * Captures the arguments of one ButtonDefaultKt.ButtonDefault call: a label, a callback, a
 * modifier, a style, three sizes and an enabled state. invoke, given a Composer, repeats the call
 * with these values. The incoming changed integer is only unboxed, so a null value throws; its
 * bits are not used.
 */
package ui.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class LabeledButtonAdapter implements Function2 {
    public final float width;
    public final float height;
    public final int changedFlags;
    /**
     * This is the second flag word, passed through raw. Unlike changedFlags, it gets neither the
     * low bit nor updateChangedFlags.
     */
    public final int changedFlags2;
    public final Function0 onClick;
    public final boolean enabled;
    public final Modifier modifier;
    public final LoadState style;
    public final String label;
    public final float padding;

    public LabeledButtonAdapter(final String label, final Function0 onClick, final Modifier modifier, final LoadState style, final float width, final float height, final float padding, final boolean enabled, final int changedFlags, final int changedFlags2) {
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.style = style;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // changedFlags gets the low bit, which makes the callee recompose, and goes through
        // updateChangedFlags. changedFlags2 follows unchanged.
        ButtonDefaultKt.ButtonDefault(this.label, this.onClick, this.modifier, this.style, this.width, this.height, this.padding, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1), this.changedFlags2);
        return Unit.INSTANCE;
    }
}
