/*
 * Runs as a coroutine body that looks up a URI for a media id and stores it in a Compose
 * MutableState. invoke uses create to build a copy bound to the new continuation and runs it once.
 * The lookup runs synchronously inside invokeSuspend with no suspension point, on whichever
 * dispatcher launched the coroutine.
 */
package app.gallery2;

import android.net.Uri;

import androidx.compose.runtime.MutableState;

import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LoadUriCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MutableState<Uri> uriState;

    /**
     * Carried into each copy made by create, so every run looks up the same id.
     */
    public final long mediaId;

    public LoadUriCoroutine(long mediaId, MutableState<Uri> mutableState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.mediaId = mediaId;
        this.uriState = mutableState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadUriCoroutine) create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadUriCoroutine(this.mediaId, this.uriState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The result is stored without any check, so readers of uriState see exactly what
        // getPaniniUri returned.
        Uri uri = EvUtils.getPaniniUri(this.mediaId);
        this.uriState.setValue(uri);
        return kotlin.Unit.INSTANCE;
    }
}
