package app.widgets

import android.view.ScaleGestureDetector
import android.view.View
import app.quarator.ViewAngleDefaults
import app.render.QuaratorSurfaceView
import app.widgets.TouchMode
import kotlin.math.log
import kotlin.math.max
import kotlin.math.min

/**
 * instance selects the target view: 0 is a ZoomImageView, 1 a ZoomTextureView, and any other value
 * a QuaratorSurfaceView.
 */
class ScaleListener(val instanceObj: View, val instance: Int) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        when (instance) {
            0 -> { (instanceObj as ZoomImageView).scaleImage(detector.scaleFactor.toDouble(), detector.focusX, detector.focusY, true); return true }
            1 -> {
                (instanceObj as ZoomTextureView).apply {
                    scale *= detector.scaleFactor
                    if (scale < maxZoom) {
                        // Shift the focus away from the center while zooming in.
                        val offsetX = focusX - width/2
                        // The shift is proportional to ln(scaleFactor). With the focus 100 px
                        // right of centre and a factor of 1.1, it moves about 9.5 px further out.
                        val deltaX = offsetX * log(detector.scaleFactor, e)
                        val offsetY = focusY - height/2
                        val deltaY = offsetY * log(detector.scaleFactor, e)
                        focusX += deltaX
                        focusY += deltaY
                    }
                    // Clamping comes after the focus shift, so a pinch past maxZoom leaves the
                    // focus unchanged.
                    scale = max(minScale, min(scale, maxZoom))
                }
                return true
            }
            else -> {
                // Multi-fingers zoom
                val zoom = detector.scaleFactor
                if (zoom > 0) {
                    if (TouchMode.isRecording.value){
                        if (TouchMode.isAutoUpdate.value && zoom > 0) {
                            // Spreading the fingers narrows the field of view, for example 60 /
                            // 1.2 = 50, kept within the minFov..maxFov range.
                            TouchMode.zoom = (TouchMode.zoom / zoom).coerceIn(ViewAngleDefaults.minFov, ViewAngleDefaults.maxFov)
                            TouchMode.updateOrientation()
                        }
                    }
                    else {
                        val rd = (instanceObj as QuaratorSurfaceView).renderer
                        val i = rd.renderer
                        if (i != null && zoom > 0) {
                            // This is called before the lock is taken and may block on it.
                            rd.onBeganListener?.invoke()
                            val lock = rd.nativeLock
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
    /**
     * Returning true makes the detector accept the gesture and keep calling onScale.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = when (instance) {
        0 -> { ZoomImageView.setState(instanceObj as ZoomImageView, TouchState.ZOOM); true }
        1 -> { true }
        2 -> { (instanceObj as QuaratorSurfaceView).apply {
            touchEnabled = true
            onInteractionStateChanged?.invoke(true)
        }; true }
        else -> super.onScaleBegin(detector)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) { when (instance) {
        0 -> { super.onScaleEnd(detector)
            (instanceObj as ZoomImageView).apply {
                ZoomImageView.setState(this, TouchState.NONE)
                // Animate back into the allowed zoom range.
                var newScale = currentZoom
                var animate = false
                if (currentZoom > maxScale) {
                    newScale = maxScale
                    animate = true
                } else if (currentZoom < minScale) {
                    newScale = minScale
                    animate = true
                }
                if (animate) { postOnAnimation(AnimatedZoom(this, newScale, viewWidth / 2, viewHeight / 2, true)) } }
        }
        1 -> {}
        // This undoes onScaleBegin, so touchEnabled is true only during a pinch.
        2 -> { (instanceObj as QuaratorSurfaceView).apply {
            touchEnabled = false
            onInteractionStateChanged?.invoke(false)
        } }
        else -> super.onScaleEnd(detector)
    }}



}
