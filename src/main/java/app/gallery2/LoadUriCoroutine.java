package app.gallery2;

import android.net.Uri;

import androidx.compose.runtime.MutableState;

import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that resolves the URI for mediaId and publishes it through uriState. It never
 * suspends.
 */
public final class LoadUriCoroutine extends la.i implements ta.m {
    public final MutableState<Uri> uriState;

    public final long mediaId;

    public LoadUriCoroutine(long mediaId, MutableState<Uri> mutableState, ja.d_2 continuation) {
        super(2, continuation);
        this.mediaId = mediaId;
        this.uriState = mutableState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadUriCoroutine) create((CoroutineScope) p1, (ja.d_2) p2)).invokeSuspend(app2.G_2.a);
    }

    @Override
    public final ja.d_2 create(Object obj, ja.d_2 continuation) {
        // Each run gets a fresh instance carrying the same mediaId and state.
        return new LoadUriCoroutine(this.mediaId, this.uriState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ka.a_2 coroutineSingletons = ka.a_2.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(obj);
        Uri uri = EvUtils.getPaniniUri(this.mediaId);
        this.uriState.setValue(uri);
        return app2.G_2.a;
    }
}
