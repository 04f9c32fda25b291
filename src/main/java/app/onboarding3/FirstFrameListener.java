/*
 * Player listener that sets a shared Compose state to true once the player reports its first
 * rendered video frame; it never sets the state back to false.
 */
package app.onboarding3;

import androidx.compose.runtime.MutableState;
import androidx.media3.common.Player;

public final class FirstFrameListener implements Player.Listener {
    public final MutableState isRendered;

    public FirstFrameListener(MutableState isRendered) {
        this.isRendered = isRendered;
    }

    @Override
    public final void onRenderedFirstFrame() {
        Boolean rendered = Boolean.valueOf(true);
        this.isRendered.setValue(rendered);
    }
}
