/*
 * Coroutine body that only logs the download size in bytes, at debug level under the Download
 * category. It holds no service reference and changes no state. invoke makes a copy through create
 * that carries the same size, runs the non-suspending body immediately and returns Unit.
 */
package app.fennerex;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DownloadSizeHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long sizeBytes;

    /**
     * The size is a long, so values beyond the int range reach the log whole.
     */
    public DownloadSizeHandler(final long sizeBytes, final Continuation continuation2) {
        super(2, continuation2);
        this.sizeBytes = sizeBytes;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        return new DownloadSizeHandler(this.sizeBytes, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadSizeHandler)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume rethrows here, before the log line is built.
        ResultKt.throwOnFailure(result);
        final AppLogger logger = AppLogger.instance;
        final StringBuilder sb = new StringBuilder("Download size determined: ");
        MapHelpers.logDebug(androidx.compose.foundation.text.contextmenu.internal.k_2.k(this.sizeBytes, " bytes", sb), LogCategory.Download);
        return Unit.INSTANCE;
    }
}
