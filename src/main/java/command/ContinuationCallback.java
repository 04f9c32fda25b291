/*
 * Bridges request callbacks to a waiting coroutine. A caller wraps a CancellableContinuationImpl,
 * and whichever of onStart or onMessage arrives first settles it with a Boolean. onStart gives
 * false in both modes, and onMessage gives true only for CaptureResult.Ok. Later calls change
 * nothing, because every resume is guarded by isActive.
 */
package command;

import app.discovery.CaptureResult;
import app.discovery.FrameSink;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.observation3.SilentThrowableHandler;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Resumes a waiting coroutine with the outcome of a request. Mode 0 handles a plain request,
 * any other mode a becomeOperator request, which is also logged.
 */
public final class ContinuationCallback implements FrameSink {
    /**
     * Zero picks the quiet path; any other value also logs each outcome under AppObservation.
     */
    public final int mode;
    public final CancellableContinuationImpl continuation;

    public ContinuationCallback(CancellableContinuationImpl cancellableContinuationImpl, int mode) {
        this.mode = mode;
        this.continuation = cancellableContinuationImpl;
    }

    private final void releaseOne() {
    }

    private final void releaseTwo() {
    }

    @Override
    public void onStart() {
        CancellableContinuationImpl continuation = this.continuation;
        // Either mode resolves to false here; only the nonzero mode logs the warning first.
        switch (this.mode) {
            case 0:
                if (continuation.isActive()) {
                    continuation.resumeWith(Boolean.FALSE);
                }
                return;
            default:
                AppLogger appLogger = AppLogger.instance;
                MapHelpers.logWarning("[ObservationStore] becomeOperator refused", LogCategory.AppObservation);
                // The isActive guard stops a second callback, or one that comes after
                // cancellation, from resuming an already settled continuation, which would throw.
                if (continuation.isActive()) {
                    continuation.resume(Boolean.FALSE, SilentThrowableHandler.DISCARDER);
                }
                return;
        }
    }

    @Override
    public void onMessage(CaptureResult captureResult, String message) {
        switch (this.mode) {
            case 0:
                CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
                if (cancellableContinuationImpl.isActive()) {
                    // For example, Ok gives true, and any other result, including null, gives
                    // false.
                    cancellableContinuationImpl.resumeWith(Boolean.valueOf(captureResult == CaptureResult.Ok));
                }
                return;
            default:
                boolean success = captureResult == CaptureResult.Ok;
                MapHelpers.logInfo(AppLogger.instance, "[ObservationStore] becomeOperator response: " + captureResult + " (success=" + success + ")", LogCategory.AppObservation);
                CancellableContinuation pending = this.continuation;
                if (pending.isActive()) {
                    // The DISCARDER_ALT handler is passed for the case where the continuation is
                    // cancelled while the value is being delivered.
                    pending.resume(Boolean.valueOf(success), SilentThrowableHandler.DISCARDER_ALT);
                }
                return;
        }
    }

    @Override
    public void onStop() {
        // Neither mode reacts to this callback.
    }
}
