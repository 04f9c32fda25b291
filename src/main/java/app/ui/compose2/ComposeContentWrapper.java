/*
 * Replays one of three button composables with the Composer that invoke receives, passing the
 * stored size, enabled flag and click callback. The general constructor takes variant from its
 * caller; the other fixes variant 2 with a Modifier.Companion payload. invoke discards its int
 * argument, sets the low bit of changedBits, passes it through updateChangedFlags, and returns
 * Unit from each branch.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.observation.ui.ObservationScreenKt;
import observation.ui.components.CaptureButtonKt;
import kotlin.Unit;
import device.JobType;

import kotlin.jvm.functions.Function0;

public final class ComposeContentWrapper implements Function2 {
    // Selects which composable invoke() restarts.
    public final int variant;
    /**
     * JobType for variant 0, Modifier for 1, and Modifier.Companion for any other value. A
     * mismatch throws ClassCastException in invoke.
     */
    public final Object payload;
    public final float size;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedBits;

    /**
     * variant is not checked: any value other than 0 or 1 reaches the default branch, so payload
     * must then be a Modifier.Companion.
     */
    public ComposeContentWrapper(Object payload, float size, boolean enabled, Function0 onClick, int changedBits, int variant) {
        this.variant = variant;
        this.payload = payload;
        this.size = size;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }
    public ComposeContentWrapper(Function0 onClick, boolean enabled, float size, Modifier.Companion payload, int changedBits) {
        this.variant = 2;
        this.onClick = onClick;
        this.enabled = enabled;
        this.size = size;
        this.payload = payload;
        this.changedBits = changedBits;
    }
    @Override
    public final Object invoke(Object composer, Object i) {
        switch (this.variant) {
            case 0: {
                ((Integer) i).intValue();
                TourPlayer.tourLiveButton((JobType)this.payload, this.size, this.enabled, this.onClick, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                ((Integer) i).intValue();
                CaptureButtonKt.CaptureButton((Modifier)this.payload, this.size, this.enabled, this.onClick, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            }
            default: {
                ((Integer) i).intValue();
                // The argument order differs from the other branches: onClick comes first and
                // payload last.
                ObservationScreenKt.NavBarWatchLaterButton(this.onClick, this.enabled, this.size, (Modifier.Companion)this.payload, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
