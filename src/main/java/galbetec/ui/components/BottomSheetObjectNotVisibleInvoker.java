/*
 * Stores every argument of UniBottomSheetObjectNotVisible so the call can be rerun later as a
 * Compose two-argument function. On each invoke it calls the composable again with the stored
 * values and the composer passed in as the first argument.
 */
package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class BottomSheetObjectNotVisibleInvoker implements Function2 {
    public final long color;
    public final boolean enabled;
    public final boolean selected;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Modifier.Companion modifier;
    /**
     * This is the mask recorded at the first call. invoke ORs in bit 0, which the Compose runtime
     * reads as a forced run, before updateChangedFlags adjusts the mask.
     */
    public final int changedFlags;

    public BottomSheetObjectNotVisibleInvoker(long color, boolean enabled, boolean selected, Function0 onClick, Function0 onLongClick, Modifier.Companion modifier, int changedFlags) {
        this.color = color;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is never read, so the stored mask is used instead of any incoming
        // one. The trailing 0 is passed unchanged.
        UniBottomSheetObjectNotVisibleKt.UniBottomSheetObjectNotVisible(this.color, this.enabled, this.selected, this.onClick, this.onLongClick, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 0);
        return Unit.INSTANCE;
    }
}
