/*
 * Runs one step of the surface view's Choreographer-driven render loop per frame callback. Each
 * call decides whether to render or skip, calls the pre-render hook, has the renderer draw, reads
 * the native frame demand under its lock and stores it in gestureMode to steer the next frame,
 * then schedules another frame while the view can render. Failures are counted across frames and
 * stop the loop after five in a row.
 */
package app.render;

import android.os.SystemClock;
import android.view.Choreographer;

import com.fentavel.skymap.SkymapRenderer;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;

public final class RenderFrameCallback implements Choreographer.FrameCallback {

    public final QuaratorSurfaceView surfaceView;

    public RenderFrameCallback(QuaratorSurfaceView quaratorSurfaceView) {
        this.surfaceView = quaratorSurfaceView;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        QuaratorSurfaceView quaratorSurfaceView = this.surfaceView;
        // Cleared on entry since the pending frame has now arrived.
        quaratorSurfaceView.frameScheduled = false;
        SkymapController composeCallback = quaratorSurfaceView.renderer;
        if (quaratorSurfaceView.canRender()) {
            int demand = quaratorSurfaceView.gestureMode;
            if (demand <= 1) {
                // Low frame demand: render only every other frame.
                int frameParity = (quaratorSurfaceView.frameCount + 1) % 2;
                // frameCount toggles between 0 and 1: from 0 it becomes 1 and the frame is skipped
                // and rescheduled, and on the next call it returns to 0 and the frame renders.
                quaratorSurfaceView.frameCount = frameParity;
                if (frameParity != 0) {
                    quaratorSurfaceView.scheduleFrame();
                    return;
                }
            } else {
                // High demand renders every frame and resets the parity, so the next low-demand
                // frame is skipped first.
                quaratorSurfaceView.frameCount = 0;
            }
            long now = SystemClock.uptimeMillis();
            long gap = now - quaratorSurfaceView.lastFrameTime;
            // A gap above 200 ms since the previous rendered frame is logged.
            if (gap > 200) {
                AppLogger appLogger = AppLogger.instance;
                MapHelpers.logDebug("[doFrame] loop alive again after " + gap + "ms", LogCategory.AppQuaratorRenderer);
            }
            quaratorSurfaceView.lastFrameTime = now;
            try {
                // Frame time goes from nanoseconds to seconds, so 1,500,000,000 ns gives 1.5.
                double seconds = frameTimeNanos / 1.0E9d;
                Function1 onPreRenderTick = quaratorSurfaceView.getOnPreRenderTick();
                if (onPreRenderTick != null) {
                    onPreRenderTick.invoke(Double.valueOf(seconds));
                }
                boolean rendered = composeCallback.renderFrame(seconds);
                SkymapRenderer.Instance instance = composeCallback.renderer;
                int frameDemand;
                if (instance == null) {
                    // Without a native renderer instance the demand is 0, which puts the next
                    // frame on the every-other-frame path.
                    frameDemand = 0;
                } else {
                    ReentrantLock lock = composeCallback.nativeLock;
                    // Tries the lock without blocking first and waits only when another thread
                    // holds it.
                    if (!lock.tryLock()) {
                        System.nanoTime();
                        lock.lock();
                    }
                    try {
                        frameDemand = instance.frameDemand();
                    } finally {
                        lock.unlock();
                    }
                }
                quaratorSurfaceView.gestureMode = frameDemand;
                Function2 onFrameDemandEvaluated = quaratorSurfaceView.getOnFrameDemandEvaluated();
                if (onFrameDemandEvaluated != null) {
                    onFrameDemandEvaluated.invoke(Boolean.valueOf(rendered), Integer.valueOf(quaratorSurfaceView.gestureMode));
                }
                // Reset on success so that only consecutive failures count toward the limit of
                // five.
                quaratorSurfaceView.retryCount = 0;
            } catch (Throwable th) {
                try {
                    int failures = quaratorSurfaceView.retryCount + 1;
                    quaratorSurfaceView.retryCount = failures;
                    AppLogger appLogger2 = AppLogger.instance;
                    MapHelpers.logError("Frame failed (" + failures + "/5)", th, LogCategory.AppQuaratorRenderer);
                } finally {
                    // In finally so the limit check and rescheduling run even if logging the error
                    // throws.
                    int failureCount = quaratorSurfaceView.retryCount;
                    if (failureCount >= 5) {
                        // At five failures no frame is scheduled, and suspended guards the message
                        // so it is logged once.
                        if (!quaratorSurfaceView.suspended) {
                            quaratorSurfaceView.suspended = true;
                            AppLogger appLogger3 = AppLogger.instance;
                            MapHelpers.logErrorMessage("Render loop stopped after " + failureCount + " consecutive failures — waiting for a renderer reconfiguration", LogCategory.AppQuaratorRenderer);
                        }
                    } else if (quaratorSurfaceView.canRender()) {
                        quaratorSurfaceView.scheduleFrame();
                    }
                }
                return;
            }
            if (quaratorSurfaceView.canRender()) {
                quaratorSurfaceView.scheduleFrame();
            }
        }
    }
}
