/*
 * Resolves a suspended operator-status request from FrameSink callbacks. onStart fails the
 * continuation with CommandError.Refused. onMessage resumes with TRUE on CaptureResult.Ok and
 * otherwise fails with CommandError.Failed holding the message, and onStop is ignored. Only the
 * success path is logged.
 */
package com.fentavel.valrevik.v5.uniModules.uniCoreExchange;

import app.discovery.CaptureResult;
import app.discovery.FrameSink;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.ResultKt;

public final class OperatorStatusCallback implements FrameSink {
    public final CancellableContinuationImpl continuation;

    public OperatorStatusCallback(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override
    public final void onStart() {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        if (cancellableContinuationImpl.isActive()) {
            cancellableContinuationImpl.resumeWith(ResultKt.createFailure(CommandError.Refused.INSTANCE));
        }
    }

    @Override
    public final void onMessage(CaptureResult captureResult, String str) {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        // The isActive check means only the first of onStart or onMessage resumes the
        // continuation, and a cancelled request is left untouched.
        if (cancellableContinuationImpl.isActive()) {
            if (captureResult == CaptureResult.Ok) {
                MapHelpers.logInfo(AppLogger.instance, "[CommandService] requestOperatorStatus → success", LogCategory.AppCommands);
                cancellableContinuationImpl.resumeWith(Boolean.TRUE);
            } else {
                // The string passed to onMessage becomes the failure's detail, and no log line is
                // written for this path.
                cancellableContinuationImpl.resumeWith(ResultKt.createFailure(new CommandError.Failed(str)));
            }
        }
    }

    @Override
    public final void onStop() {
    }
}
