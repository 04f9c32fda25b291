/*
 * Coroutine body that logs the picture-in-picture status and, when PiP should not be shown, tears
 * down its output. It puts the stream flag, the controller's active flag and the surface-ready
 * state into one log line. If showPiP is false, it then clears the surface-ready state and, when
 * that output is registered, removes the "pip" output from the video stream manager. With showPiP
 * true it only logs.
 */
package app.home;

import androidx.compose.runtime.MutableState;

import app.assistance.SupportUtils;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.observation3.VideoStreamManager;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.ui.scaffold.EvUtils;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PipSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ boolean $showPiP;
    public final /* synthetic */ MutableState $pipSurfaceReady$delegate;
    public final /* synthetic */ VideoStreamManager $pipController;

    public PipSyncJob(boolean z, VideoStreamManager videoStreamManager, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$showPiP = z;
        this.$pipController = videoStreamManager;
        this.$pipSurfaceReady$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean z = this.$showPiP;
        VideoStreamManager pipController = this.$pipController;
        MutableState pipSurfaceReady = this.$pipSurfaceReady$delegate;
        return new PipSyncJob(z, pipController, pipSurfaceReady, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PipSyncJob create = (PipSyncJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        create.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AppLogger appLogger = AppLogger.instance;
        VideoStreamManager pipController = this.$pipController;
        // These two reads feed the log only; the removal check below reads active again.
        boolean canStream = pipController.canStream();
        boolean active = pipController.active;
        MutableState pipSurfaceReady = this.$pipSurfaceReady$delegate;
        boolean readStateFlag = UniFloatingOverlayKt.readStateFlag(pipSurfaceReady);
        StringBuilder builder = new StringBuilder("[Home] showPiP=");
        boolean showPiP = this.$showPiP;
        // The labels stay as written: canStream is logged as eglMode and active as pipRegistered.
        SupportUtils.appendBooleans(builder, showPiP, ", eglMode=", canStream, ", pipRegistered=");
        builder.append(active);
        builder.append(", pipSurfaceReady=");
        builder.append(readStateFlag);
        MapHelpers.logInfo(appLogger, builder.toString(), LogCategory.AppEventManager);
        if (!showPiP) {
            // The ready flag is cleared even when no output is registered, so the surface is never
            // left marked ready while PiP is hidden.
            pipSurfaceReady.setValue(Boolean.FALSE);
            if (pipController.active) {
                pipController.removeOutput("pip");
                // Clearing active after removal keeps a later run from removing the same output
                // twice; any later run with showPiP false only clears the flag and skips the
                // removal.
                pipController.active = false;
                MapHelpers.logInfo(appLogger, "[Home] Removed PiP output surface (showPiP=false)", LogCategory.AppEventManager);
            }
        }
        return Unit.INSTANCE;
    }
}
