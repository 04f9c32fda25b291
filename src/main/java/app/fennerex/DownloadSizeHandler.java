package app.fennerex;

import app2.UnitValue;

import app.compose.lambda2.TwoArgFunction;
import app.coroutine.impl.SuspendLambda2;
import app.coroutine.intrinsics.CoroutineSingletons;
import app.coroutine2.Continuation2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.ui.scaffold.EvUtils;

import kotlinx.coroutines.CoroutineScope;

/**
 * Only logs the announced size at debug level; no service is involved and the value is kept
 * nowhere.
 */
public final class DownloadSizeHandler extends SuspendLambda2 implements TwoArgFunction {
    public final long sizeBytes;

    public DownloadSizeHandler(final long sizeBytes, final Continuation2 continuation2) {
        super(2, continuation2);
        this.sizeBytes = sizeBytes;
    }

    @Override
    public final Continuation2 create(final Object value, final Continuation2 continuation2) {
        return new DownloadSizeHandler(this.sizeBytes, continuation2);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {

        ((DownloadSizeHandler)create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before logging.
        EvUtils.throwIfFailure(result);
        final AppLogger logger = AppLogger.instance;
        final StringBuilder sb = new StringBuilder("Download size determined: ");
        MapHelpers.logDebug(androidx.compose.foundation.text.contextmenu.internal.k_2.k(this.sizeBytes, " bytes", sb), LogCategory.Download);
        return UnitValue.INSTANCE;
    }
}
