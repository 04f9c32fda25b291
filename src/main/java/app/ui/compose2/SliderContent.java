/*
 * Captures the arguments of TourPlayer.transportControls so that invoke can repeat the call with
 * the Composer it is given. The int argument is discarded. changedFlags gets its low bit set and
 * is normalised, changedFlags2 is normalised without that bit, and flags is forwarded raw. invoke
 * returns Unit.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.uni.models.ArticleAudioTrack;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.tour2.AutoAdvanceCountdown;

import kotlin.jvm.functions.Function0;

public final class SliderContent implements Function2 {
    public final boolean checked;
    public final boolean enabled;
    public final AutoAdvanceCountdown state;
    public final Function0 onDone;
    public final Function1 onChange;
    public final Function0 onStart;
    public final Function0 onEnd;
    public final boolean visible;
    public final ArticleAudioTrack colors;
    public final Function0 onDismiss;
    public final boolean dismissible;
    public final Function0 onConfirm;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags2;
    /**
     * Passed unchanged as transportControls' last argument, after both normalised masks.
     */
    public final int flags;

    public SliderContent(boolean checked, boolean enabled, AutoAdvanceCountdown state, Function0 onDone, Function1 onChange, Function0 onStart, Function0 onEnd, boolean visible, ArticleAudioTrack colors, Function0 onDismiss, boolean dismissible, Function0 onConfirm, Modifier modifier, int changedFlags, int changedFlags2, int flags) {
        this.checked = checked;
        this.enabled = enabled;
        this.state = state;
        this.onDone = onDone;
        this.onChange = onChange;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.visible = visible;
        this.colors = colors;
        this.onDismiss = onDismiss;
        this.dismissible = dismissible;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        ((Integer) i).intValue();
        // The arguments follow constructor order. There are four adjacent Function0 fields and
        // several boolean pairs, so a swap in either list would still compile, which is why both
        // lists must stay aligned with transportControls.
        TourPlayer.transportControls(this.checked, this.enabled, this.state, this.onDone, this.onChange, this.onStart, this.onEnd, this.visible, this.colors, this.onDismiss, this.dismissible, this.onConfirm, this.modifier, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), this.flags);
        return Unit.INSTANCE;
    }
}
