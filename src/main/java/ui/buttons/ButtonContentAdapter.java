/*
 * Captures the arguments of one ToggleButtonKt.ToggleButton call so that invoke, given a Composer,
 * repeats it with the same six values. The incoming changed integer is only unboxed, and its bits
 * are unused. The callee gets the stored flags instead, with the low bit set and passed through
 * updateChangedFlags.
 */
package ui.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ButtonContentAdapter implements Function2 {
    public final boolean visible;
    public final boolean selected;
    public final ButtonStyle style;
    public final int changedFlags;
    public final Function0 onClick;
    public final boolean enabled;
    public final Modifier modifier;

    public ButtonContentAdapter(final boolean enabled, final Function0 onClick, final Modifier modifier, final ButtonStyle style, final boolean selected, final boolean visible, final int changedFlags) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.style = style;
        this.selected = selected;
        this.visible = visible;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The arguments go out in constructor order, not in field declaration order.
        ToggleButtonKt.ToggleButton(this.enabled, this.onClick, this.modifier, this.style, this.selected, this.visible, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
        return Unit.INSTANCE;
    }
}
