/*
 * Stores the arguments of one LiveButtonAction.actionButton call so that call can be made again as
 * a two-argument function of composer and changed flags. invoke replays it with the stored state,
 * size, enabled flag, the three callbacks and the modifier, adding only the composer it is handed.
 */
package button.live;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class ComposableCallWrapper implements Function2 {

    public final float size;
    public final int changedFlags;
    public final MutableState state;
    public final Function0 onDismiss;
    public final boolean enabled;
    public final Function0 onRetry;
    public final Modifier modifier;
    public final Function0 onConfirm;

    public ComposableCallWrapper(MutableState state, float size, boolean enabled,
                                 Function0 onConfirm, Function0 onDismiss,
                                 Function0 onRetry, Modifier modifier, int changedFlags) {
        this.state = state;
        this.size = size;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Bit 0 is ORed into the stored flags before updateChangedFlags adjusts them, so stored
        // flags 6 reach the call as updateChangedFlags(7).
        LiveButtonAction.actionButton(
                state, size, enabled, onConfirm, onDismiss,
                onRetry, modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        // Function2 must return an object, so the Unit singleton stands for "no result".
        return Unit.INSTANCE;
    }
}
