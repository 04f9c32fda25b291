/*
 * A Media3 player listener that mirrors playback into three Compose states owned by the caller:
 * playing, loading and ready. Buffering sets loading; reaching ready clears loading, sets ready
 * and logs the media URL under the WhatsNew category; any other playback state leaves all three
 * untouched.
 */
package app.ui.compose2;

import androidx.compose.runtime.MutableState;
import androidx.media3.common.Player;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.uni.models.WhatsNewMedia;

public final class PlaybackListener implements Player.Listener {
    public final MutableState loadingState;
    public final MutableState readyState;
    public final WhatsNewMedia owner;

    public final MutableState playingState;

    public PlaybackListener(WhatsNewMedia media, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.owner = media;
        this.loadingState = mutableState;
        this.readyState = mutableState2;
        this.playingState = mutableState3;
    }

    @Override
    public final void onIsPlayingChanged(boolean z) {
        // Every change of the player's playing flag is copied straight into playingState, whether
        // true or false.
        Boolean bool = Boolean.valueOf(z);
        MutableState mutableState = this.playingState;
        mutableState.setValue(bool);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        MutableState loadingState = this.loadingState;
        // 2 = buffering, 3 = ready
        if (playbackState != 2) {
            if (playbackState != 3) {
                // Idle (1) and ended (4) end here, so loadingState and readyState keep their last
                // values.
                return;
            }
            loadingState.setValue(Boolean.FALSE);
            readyState.setValue(Boolean.TRUE);
            MapHelpers.logInfo(AppLogger.instance, "[WhatsNew] Video ready to play: " + owner.getUrl(), LogCategory.AppWhatsNew);
            return;
        }
        loadingState.setValue(Boolean.TRUE);
    }
}
