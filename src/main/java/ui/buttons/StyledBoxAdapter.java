/*
 * Captures the arguments of one UniButtonRoundDefaultKt.RoundButton call so that invoke, given a
 * Composer, repeats it with the same variant, callback, modifier, size and color.
 */
package ui.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class StyledBoxAdapter implements Function2 {
    public final Modifier modifier;
    public final int changedFlags;
    /**
     * This is the second flag word, forwarded without the low bit and without updateChangedFlags.
     */
    public final int changedFlags2;
    public final float width;
    public final long color;
    public final int variant;
    public final Function0 onClick;
    public final float height;

    public StyledBoxAdapter(final int variant, final Function0 onClick, final Modifier modifier, final float width, final float height, final long color, final int changedFlags, final int changedFlags2) {
        this.variant = variant;
        this.onClick = onClick;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.color = color;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The incoming integer is only unboxed above, so a null value throws and its bits are
        // unused. The stored changedFlags gets the low bit and goes through updateChangedFlags.
        UniButtonRoundDefaultKt.RoundButton(this.variant, this.onClick, this.modifier, this.width, this.height, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1), this.changedFlags2);
        return Unit.INSTANCE;
    }
}
