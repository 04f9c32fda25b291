/*
 * Connects the FrameSink callbacks of a dark-frame command to a suspended coroutine continuation
 * and resumes it at most once. onStart counts as a refusal and fails the continuation with
 * CommandError.Refused. onMessage logs the outcome, then resumes with TRUE on CaptureResult.Ok or
 * fails with CommandError.Failed carrying the message. onStop does nothing.
 */
package com.fentavel.valrevik.v5.uniModules.uniCoreExchange;

import text.Strings;

import app.discovery.CaptureResult;
import app.discovery.FrameSink;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.ResultKt;

public final class DarkFrameCallback implements FrameSink {
    public final CancellableContinuationImpl continuation;

    public DarkFrameCallback(CancellableContinuationImpl cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    @Override
    public final void onStart() {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        // A continuation that has already been resumed or cancelled is no longer active, so this
        // check keeps a later onMessage from resuming it a second time.
        if (cancellableContinuationImpl.isActive()) {
            AppLogger logger = AppLogger.instance;
            MapHelpers.logWarning("[CommandService] doDarkFrame → refused", LogCategory.AppCommands);
            cancellableContinuationImpl.resumeWith(ResultKt.createFailure(CommandError.Refused.INSTANCE));
        }
    }

    @Override
    public final void onMessage(CaptureResult captureResult, String str) {
        CancellableContinuationImpl cancellableContinuationImpl = this.continuation;
        if (cancellableContinuationImpl.isActive()) {
            CaptureResult captureResult2 = CaptureResult.Ok;
            boolean z = captureResult == captureResult2;
            MapHelpers.logInfo(AppLogger.instance, Strings.concat("[CommandService] doDarkFrame → success=", z), LogCategory.AppCommands);
            // Any result other than Ok, whatever its value, counts as failure.
            if (captureResult == captureResult2) {
                cancellableContinuationImpl.resumeWith(Boolean.TRUE);
            } else {
                cancellableContinuationImpl.resumeWith(ResultKt.createFailure(new CommandError.Failed(str)));
            }
        }
    }

    @Override
    public final void onStop() {
    }
}
