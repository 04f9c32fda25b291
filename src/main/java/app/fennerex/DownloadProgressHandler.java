/*
 * Coroutine body for a download progress event. It converts the fraction to a whole percent and
 * logs a line with formatted sizes when that percent is a multiple of ten. It always publishes the
 * raw fraction to the service's loadingProgress state. Each event gets its own instance holding
 * the progress, both byte counts and the service, and create copies all four.
 */
package app.fennerex;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.util2.AppUtils;
import app.logging.MapHelpers;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DownloadProgressHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float progress;
    public final long downloadedBytes;
    public final long totalBytes;
    public final FenneRexService service;

    public DownloadProgressHandler(final float progress, final long downloadedBytes, final long totalBytes, final FenneRexService fenneRexService, final Continuation continuation2) {
        super(2, continuation2);
        this.progress = progress;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.service = fenneRexService;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation2) {
        return new DownloadProgressHandler(this.progress, this.downloadedBytes, this.totalBytes, this.service, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadProgressHandler)create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        final float progress = this.progress;
        // The cast truncates toward zero. A progress of 0.305 gives 30 and is logged, while 0.355
        // gives 35 and is not. Several events within one step, such as 0.301 and 0.309, each log
        // 30.
        final int b = (int)(100.0f * progress);
        // Log only at every 10 percent step
        if (b % 10 == 0) {
            // The byte counts are formatted only when a line is actually logged.
            final String downloaded = AppUtils.formatBytes(this.downloadedBytes);
            final String total = AppUtils.formatBytes(this.totalBytes);
            MapHelpers.logInfo(AppLogger.instance,
                    androidx.room.util.a_2.l(new StringBuilder("\uD83D\uDCE5 Download progress: ").append(b)
                    .append("% (").append(downloaded).append("/"), total, ")"), LogCategory.Download);
        }
        // Published on every event, not only on logged steps, and as the unscaled fraction rather
        // than the percent.
        this.service.loadingProgress.setValue(new Float(progress));
        return Unit.INSTANCE;
    }
}
