/*
 * Renders each new frame of a SurfaceTexture onto every registered output surface of a shared
 * renderer. On each callback it raises the renderer's frame counter, latches the frame on the
 * renderer's own EGL surface and copies the texture transform, then for each output makes it
 * current, sets the viewport to its size, draws and swaps. Outputs whose make-current, swap or
 * draw fails are collected and removed after the loop, so one dead surface does not stop the
 * others.
 */
package app.observation3;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;

import androidx.compose.foundation.text.contextmenu.internal.k_2;

import kotlin.collections.CollectionsKt;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.LogExtensions;
import app.text.StringHelpers;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final VideoSurfaceRenderer renderer;

    public SurfaceFrameListener(VideoSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        renderer.pendingFrames++;
        // Example: frames 1, 2 and 3 are logged, then 1000, 2000 and so on.
        if (renderer.pendingFrames <= 3 || renderer.pendingFrames % 1000 == 0) {
            LogExtensions.info(AppLogger.INSTANCE,
                    k_2.i(renderer.pendingFrames, renderer.outputSurfaces.size(),
                            "[VideoSurfaceRenderer] onFrameAvailable #", ", outputs="),
                    LogCategory.AppObservation);
        }
        try {
            // The frame is latched on the renderer's own surface even with no outputs, so the
            // texture keeps following the newest image.
            EGL14.eglMakeCurrent(renderer.eglDisplay, renderer.eglSurface, renderer.eglSurface, renderer.eglContext);
            if (renderer.surfaceTexture != null) {
                renderer.surfaceTexture.updateTexImage();
            }
            if (renderer.outputSurfaces.isEmpty()) {
                return;
            }
            if (renderer.surfaceTexture != null) {
                // The transform is read once per frame, before any output is drawn.
                renderer.surfaceTexture.getTransformMatrix(renderer.texMatrix);
            }

            // Per-surface drawing: each surface is made current individually.
            List<String> staleIds = new ArrayList<>();
            // The loop runs over a copy, so the list is not changed while iterating; removals wait
            // until after the loop.
            for (OutputSurface os : CollectionsKt.toList(renderer.outputSurfaces)) {
                try {
                    // Make this surface current for drawing
                    boolean ok = EGL14.eglMakeCurrent(
                            renderer.eglDisplay, os.eglSurface, os.eglSurface, renderer.eglContext);
                    if (!ok) {
                        LogExtensions.warn(
                                "[VideoSurfaceRenderer] eglMakeCurrent failed for '" + os.id + "', removing",
                                LogCategory.AppObservation);
                        staleIds.add(os.id);
                        continue;
                    }
                    // Query surface dimensions
                    int[] sw = new int[1];
                    int[] sh = new int[1];
                    EGL14.eglQuerySurface(renderer.eglDisplay, os.eglSurface, EGL14.EGL_WIDTH, sw, 0);
                    EGL14.eglQuerySurface(renderer.eglDisplay, os.eglSurface, EGL14.EGL_HEIGHT, sh, 0);
                    // Each output gets a viewport matching its own width and height.
                    GLES20.glViewport(0, 0, sw[0], sh[0]);

                    renderer.draw();

                    // Swap buffers to present the frame
                    boolean swapOk = EGL14.eglSwapBuffers(renderer.eglDisplay, os.eglSurface);
                    if (!swapOk) {
                        int err = EGL14.eglGetError();
                        LogExtensions.warn(
                                "[VideoSurfaceRenderer] eglSwapBuffers failed for '" + os.id
                                        + "' error=" + err + ", removing",
                                LogCategory.AppObservation);
                        staleIds.add(os.id);
                        continue;
                    }
                    // Log the first draws per surface for debugging
                    if (renderer.pendingFrames <= 5 || os.drawCount < 3) {
                        os.drawCount++;
                        LogExtensions.info(AppLogger.INSTANCE,
                                "[VideoSurfaceRenderer] Drew frame on '" + os.id
                                        + "' (" + sw[0] + "x" + sh[0] + ") drawCount=" + os.drawCount,
                                LogCategory.AppObservation);
                    }
                } catch (Exception e) {
                    LogExtensions.warn(
                            "[VideoSurfaceRenderer] Draw error on '" + os.id + "': " + e.getMessage(),
                            LogCategory.AppObservation);
                    // A throw from any step marks the output stale like a failed call.
                    staleIds.add(os.id);
                }
            }

            if (!staleIds.isEmpty()) {
                for (String id : staleIds) {
                    // Removes every output with this id, so duplicate ids all go at once.
                    CollectionsKt.removeAll(renderer.outputSurfaces, surface -> {
                        if (surface.id.equals(id)) {
                            return true;
                        }
                        return false;
                    });
                    LogExtensions.info(AppLogger.INSTANCE,
                            "[VideoSurfaceRenderer] Auto-removed dead surface '" + id
                                    + "' (total: " + renderer.outputSurfaces.size() + ")",
                            LogCategory.AppObservation);
                }
                // Restore eglSurface after stale removal
                if (!staleIds.isEmpty()) {
                    // Only after a removal is the renderer's own surface made current again;
                    // otherwise the last output drawn stays current.
                    EGL14.eglMakeCurrent(renderer.eglDisplay, renderer.eglSurface, renderer.eglSurface,
                            renderer.eglContext);
                }
            }
        } catch (Exception e) {
            // Errors outside the per-output loop drop the whole frame; the counter has already
            // been raised.
            LogExtensions.warn(
                    StringHelpers.concat("[VideoSurfaceRenderer] Frame error: ", e.getMessage()),
                    LogCategory.AppObservation);
        }
    }
}
