/*
 * Captures the arguments of one UniButtonTextKt.TextButton call so that invoke, given a Composer,
 * repeats it with the same title, callback, modifier, elevation and color.
 */
package ui.buttons;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class TitledActionAdapter implements Function2 {
    public final int changedFlags;
    public final String title;
    public final int changedFlags2;
    public final long color;
    public final Function0 onClick;
    public final float elevation;
    public final Modifier modifier;

    public TitledActionAdapter(final String title, final Function0 onClick, final Modifier modifier, final float elevation, final long color, final int changedFlags, final int changedFlags2) {
        this.title = title;
        this.onClick = onClick;
        this.modifier = modifier;
        this.elevation = elevation;
        this.color = color;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // The incoming integer is only unboxed above, so a null value throws. changedFlags gets
        // the low bit and updateChangedFlags, while changedFlags2 goes through raw.
        UniButtonTextKt.TextButton(this.title, this.onClick, this.modifier, this.elevation, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1), this.changedFlags2);
        return Unit.INSTANCE;
    }
}
