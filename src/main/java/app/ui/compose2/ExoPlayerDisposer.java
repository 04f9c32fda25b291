/*
 * Serves as a Compose DisposableEffectResult, so its dispose runs when the effect leaves
 * composition or restarts, and it releases the ExoPlayer it holds.
 */
package app.ui.compose2;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

public final class ExoPlayerDisposer implements DisposableEffectResult {
    public final int kind;
    public final ExoPlayer exoPlayer;

    public ExoPlayerDisposer(ExoPlayer exoPlayer, int kind) {
        this.kind = kind;
        this.exoPlayer = exoPlayer;
    }

    @Override
    public final void dispose() {
        // Every kind, including any value outside 1 to 4, releases the same player, so kind only
        // selects the branch and does not change the outcome.
        switch (kind) {
            default: {
                exoPlayer.release();
                break;
            }
            case 1: {
                exoPlayer.release();
                break;
            }
            case 2: {
                exoPlayer.release();
                break;
            }
            case 3: {
                exoPlayer.release();
                break;
            }
            case 4: {
                exoPlayer.release();
                break;
            }
        }
    }
}
