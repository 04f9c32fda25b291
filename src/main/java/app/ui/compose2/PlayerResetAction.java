/*
 * Hands playback over from one ExoPlayer to another when invoked. The second player seeks to the
 * first player's current position and starts playing only if the first was playing at that moment,
 * and then the shared playing state is set to false. The i field picks a branch, but both branches
 * run the same steps.
 */
package app.ui.compose2;

import androidx.compose.runtime.MutableState;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class PlayerResetAction
implements Function0 {
    public final int i;
    public final MutableState playingState;
    public final ExoPlayer player;

    public final ExoPlayer otherPlayer;

    @Override
    public final Object invoke() {
        switch (i) {
            case 0: {
                Player source = this.player;
                Player target = this.otherPlayer;
                MutableState state = this.playingState;
                // isPlaying is read before the seek so that the decision to play reflects the
                // source's state; for example, a paused source leaves the target paused at the new
                // position.
                boolean wasPlaying = source.isPlaying();
                target.seekTo(source.getCurrentPosition());
                if (wasPlaying) {
                    target.play();
                }
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }

            default: {
                Player source = this.player;
                Player target = this.otherPlayer;
                MutableState state = this.playingState;
                boolean wasPlaying = source.isPlaying();

                target.seekTo(source.getCurrentPosition());
                if (wasPlaying) {
                    target.play();
                }
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }

    public PlayerResetAction(ExoPlayer player, ExoPlayer exoPlayer, MutableState mutableState, int i) {
        this.i = i;
        this.player = player;
        this.otherPlayer = exoPlayer;
        this.playingState = mutableState;
    }
}
