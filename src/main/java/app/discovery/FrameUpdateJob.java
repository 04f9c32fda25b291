/*
 * Runs as a coroutine body that snapshots the manager's current frame, reports a change in the
 * image-processing mask to analytics, tells each registered frame listener about the old and new
 * frame, and then records the snapshot as the previous frame. The snapshot is built under the
 * manager's lock from the frame's parts, with new mask, field-of-view and white-balance objects.
 * The listener list's lock is held across the notification loop and the final update, with the
 * state lock nested inside it, so listeners cannot be added or removed mid-loop and previousFrame
 * changes only after every listener has run.
 */
package app.discovery;

import android.os.Bundle;

import com.fentavel.unicore.core.EVCenterFOV;
import com.fentavel.unicore.core.EVDarkRoom;
import com.fentavel.unicore.core.EVFrameInfo;
import com.fentavel.unicore.core.EVFrameMetadata;
import com.fentavel.unicore.core.EVISPImageProcessingState;
import com.fentavel.unicore.core.EVImageProcessingState;
import com.fentavel.unicore.core.ObsaLinFrame;
import com.fentavel.unicore.core.EVWhiteBalance;

import app.geometry.Vector3;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class FrameUpdateJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Object>, Object> {
    /**
     * Manager whose lock, currentFrame, previousFrame and pendingStates listener list this job
     * reads and writes.
     */
    public final ObsaLinManager stateManager;

    public FrameUpdateJob(ObsaLinManager obsaLinManager, Continuation continuation) {
        // Arity 2 matches invoke's two arguments, the scope and the continuation.
        super(2, continuation);
        this.stateManager = obsaLinManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FrameUpdateJob(this.stateManager, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Object> continuation) {
        // A fresh instance is made on every call, so one job object can be launched repeatedly
        // without sharing run state.
        return ((FrameUpdateJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ObsaLinFrame create;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if the coroutine was resumed with a failure; there is no suspension point after
        // this, so the body runs to its end in one step.
        ResultKt.throwOnFailure(obj);
        // Take a copy of the current frame while holding the state lock.
        synchronized (this.stateManager.lock) {
            ObsaLinFrame obsaLinFrame = this.stateManager.currentFrame;
            // Masks are read as ints and wrapped in new state objects, so the snapshot's
            // processing states are not the live frame's objects.
            int processingMask = obsaLinFrame.imageProcessingState.stateMask;
            EVImageProcessingState eVImageProcessingState = new EVImageProcessingState(processingMask);
            int ispMask = obsaLinFrame.ispImageProcessingState.stateMask;
            EVISPImageProcessingState eVISPImageProcessingState = new EVISPImageProcessingState(ispMask);
            EVFrameInfo eVFrameInfo = obsaLinFrame.frameInfo;
            EVFrameMetadata eVFrameMetadata = eVFrameInfo.metadata;
            Vector3 geolocation = Vector3.copy(eVFrameMetadata.geolocation);
            EVFrameMetadata eVFrameMetadata2 = this.stateManager.currentFrame.frameInfo.metadata;
            EVCenterFOV eVCenterFOV = eVFrameMetadata2.centerFOV;
            EVCenterFOV eVCenterFov = new EVCenterFOV(eVCenterFOV.ra, eVCenterFOV.dec);
            EVDarkRoom duplicate = EVDarkRoom.duplicate(eVFrameMetadata2.darkRoom);
            EVWhiteBalance eVWhiteBalance = this.stateManager.currentFrame.frameInfo.metadata.whiteBalance;
            // withOverrides gets 0L and 4184703 along with the rebuilt parts; the same two
            // arguments are used when previousFrame is rebuilt below, so both frames are built the
            // same way.
            create = ObsaLinFrame.create(EVFrameInfo.withMetadata(eVFrameInfo, EVFrameMetadata.withOverrides(eVFrameMetadata, 0L, geolocation, eVCenterFov, duplicate, new EVWhiteBalance(eVWhiteBalance.blue, eVWhiteBalance.red), 4184703)), eVImageProcessingState, eVISPImageProcessingState);
        }
        // previousFrame is read outside the lock; an analytics event is sent only when the mask
        // changed, e.g. previous 3 and new 7 gives a "frameinfo" bundle with ips=7 and pips=3.
        if (this.stateManager.previousFrame.imageProcessingState.stateMask != create.imageProcessingState.stateMask) {
            Bundle bundle = new Bundle();
            bundle.putInt("ips", create.imageProcessingState.stateMask);
            bundle.putInt("pips", this.stateManager.previousFrame.imageProcessingState.stateMask);
            AnalyticsTracker.getInstance().addDeviceInfo(bundle, "frameinfo");
        }
        ObsaLinManager obsaLinManager = this.stateManager;
        // Lock order here is pendingStates first, then lock; code that takes the two in the
        // reverse order while this runs could deadlock.
        synchronized (obsaLinManager.pendingStates) {
            Iterator<FrameListener> it = obsaLinManager.pendingStates.iterator();
            while (it.hasNext()) {
                // Every listener gets the same old and new frame; an exception from a listener
                // ends the loop and skips the previousFrame update below.
                it.next().onFrameUpdated(obsaLinManager.previousFrame, create);
            }
            synchronized (obsaLinManager.lock) {
                // previousFrame receives a new ObsaLinFrame rebuilt from the snapshot's parts, not
                // the snapshot object the listeners were given.
                EVImageProcessingState eVImageProcessingState2 = new EVImageProcessingState(create.imageProcessingState.stateMask);
                EVISPImageProcessingState eVISPImageProcessingState2 = new EVISPImageProcessingState(create.ispImageProcessingState.stateMask);
                EVFrameInfo eVFrameInfo2 = create.frameInfo;
                EVFrameMetadata eVFrameMetadata3 = eVFrameInfo2.metadata;
                Vector3 geolocation2 = Vector3.copy(eVFrameMetadata3.geolocation);
                EVFrameMetadata eVFrameMetadata4 = create.frameInfo.metadata;
                EVCenterFOV eVCenterFOV2 = eVFrameMetadata4.centerFOV;
                EVCenterFOV eVCenterFov2 = new EVCenterFOV(eVCenterFOV2.ra, eVCenterFOV2.dec);
                EVDarkRoom duplicate2 = EVDarkRoom.duplicate(eVFrameMetadata4.darkRoom);
                EVWhiteBalance eVWhiteBalance2 = create.frameInfo.metadata.whiteBalance;
                obsaLinManager.previousFrame = ObsaLinFrame.create(EVFrameInfo.withMetadata(eVFrameInfo2, EVFrameMetadata.withOverrides(eVFrameMetadata3, 0L, geolocation2, eVCenterFov2, duplicate2, new EVWhiteBalance(eVWhiteBalance2.blue, eVWhiteBalance2.red), 4184703)), eVImageProcessingState2, eVISPImageProcessingState2);
            }
        }
        return Unit.INSTANCE;
    }
}
