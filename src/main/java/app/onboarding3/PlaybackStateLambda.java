/*
 * Coroutine body that applies a desired play state to an ExoPlayer once, without suspending. When
 * playWhenReady is false it pauses and clears the video surface; otherwise it starts playback only
 * if the player is not already playing. invoke builds a fresh instance through create and runs
 * invokeSuspend directly.
 */
package app.onboarding3;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PlaybackStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean playWhenReady;
    public final ExoPlayer player;

    public PlaybackStateLambda(boolean playWhenReady, ExoPlayer player, Continuation continuation) {
        super(2, continuation);
        this.playWhenReady = playWhenReady;
        this.player = player;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PlaybackStateLambda(this.playWhenReady, this.player, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        PlaybackStateLambda playbackStateLambda = (PlaybackStateLambda) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        playbackStateLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        boolean shouldPlay = this.playWhenReady;
        Player player = this.player;
        if (!shouldPlay) {
            player.pause();
            // Clearing the surface after pausing detaches the player from any video surface while
            // it is stopped.
            player.clearVideoSurface();
        } else if (!player.isPlaying()) {
            player.play();
        }
        return Unit.INSTANCE;
    }
}
