package app.onboarding3;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;

import coroutinestate.CoroutineSingletons;

import suspendlambda.SuspendLambda2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Applies the playWhenReady flag to the player each time it is launched. The body never suspends.
 */
public final class PlaybackStateLambda extends SuspendLambda2 implements TwoArgFunction {
    public final boolean playWhenReady;
    public final ExoPlayer player;

    public PlaybackStateLambda(boolean playWhenReady, ExoPlayer player, Continuation2 continuation) {
        super(2, continuation);
        this.playWhenReady = playWhenReady;
        this.player = player;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        return new PlaybackStateLambda(this.playWhenReady, this.player, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PlaybackStateLambda playbackStateLambda = (PlaybackStateLambda) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        playbackStateLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        boolean shouldPlay = this.playWhenReady;
        Player player = this.player;
        if (!shouldPlay) {
            // Stopping also clears the video surface, so the player no longer renders to it.
            player.pause();
            player.clearVideoSurface();
        } else if (!player.isPlaying()) {
            player.play();
        }
        return UnitValue.INSTANCE;
    }
}
