/*
 * Turns pinch gestures on a sky view into zoom, choosing per event by CompassSkyState.enabled. In
 * compass mode with auto-update on, the field of view is rescaled and the orientation reapplied;
 * otherwise the factor goes to the view's native renderer under its lock. For instance 2, scale
 * begin and end also toggle the view's touchEnabled and report the interaction state.
 */
package app.widgets

import android.view.ScaleGestureDetector
import android.view.View
import app.alignment.CompassSkyState
import app.quarator.ViewAngleDefaults
import app.render.QuaratorSurfaceView

/**
 * The sky view's pinch listener (QuaratorSurfaceView passes instance 2); the zoomable image views
 * use ZoomScaleListener.
 */
class ScaleListener(val instanceObj: View, val instance: Int) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Every instance value takes this branch, so the cast below applies whenever compass mode
        // is off.
        when (instance) {
            else -> {
                // Multi-fingers zoom
                val zoom = detector.scaleFactor
                if (zoom > 0) {
                    if (CompassSkyState.enabled.value){
                        if (CompassSkyState.isAutoUpdate.value && zoom > 0) {
                            // Dividing makes spreading fingers (a factor above 1) narrow the view:
                            // 60 degrees with a factor of 1.2 becomes 50, then it is clamped to
                            // the ViewAngleDefaults range.
                            CompassSkyState.fieldOfViewDeg = (CompassSkyState.fieldOfViewDeg / zoom).coerceIn(ViewAngleDefaults.minFov.toDouble(), ViewAngleDefaults.maxFov.toDouble())
                            CompassSkyState.updateOrientation()
                        }
                    }
                    else {
                        val rd = (instanceObj as QuaratorSurfaceView).renderer
                        val i = rd.renderer
                        if (i != null && zoom > 0) {
                            rd.onBeganListener?.invoke()
                            val lock = rd.nativeLock
                            // tryLock takes a free lock at once; otherwise lock blocks until it is
                            // released, and finally unlocks even if inputPinch throws.
                            if (!lock.tryLock()) {
                                System.nanoTime()
                                lock.lock()
                            }
                            try {
                                i.inputPinch(zoom)
                            } finally {
                                lock.unlock()
                            }
                        }
                    }
                }
                return true
            }
        }
    }
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = when (instance) {
        2 -> { (instanceObj as QuaratorSurfaceView).apply {
            touchEnabled = true
            onInteractionStateChanged?.invoke(true)
        }; true }
        else -> super.onScaleBegin(detector)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) { when (instance) {
        2 -> { (instanceObj as QuaratorSurfaceView).apply {
            touchEnabled = false
            onInteractionStateChanged?.invoke(false)
        } }
        else -> super.onScaleEnd(detector)
    }}
}
