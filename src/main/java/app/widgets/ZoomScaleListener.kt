package app.widgets

import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.log
import kotlin.math.max
import kotlin.math.min

/**
 * The pinch listener of the zoomable image views, apart from the sky view's ScaleListener:
 * instance 0 is a TouchImageView, 1 a ZoomTextureView.
 */
class ZoomScaleListener(val instanceObj: View, val instance: Int) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        when (instance) {
            0 -> { (instanceObj as TouchImageView).scaleImage(detector.scaleFactor.toDouble(), detector.focusX, detector.focusY, true); return true }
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
            else -> return super.onScale(detector)
        }
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = when (instance) {
        0 -> { TouchImageView.setState(instanceObj as TouchImageView, TouchMode.ZOOM); true }
        1 -> { true }
        else -> super.onScaleBegin(detector)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) { when (instance) {
        0 -> { super.onScaleEnd(detector)
            (instanceObj as TouchImageView).apply {
                TouchImageView.setState(this, TouchMode.NONE)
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
                if (animate) { postOnAnimation(ZoomAnimator(this, newScale, viewWidth / 2, viewHeight / 2, true)) } }
        }
        1 -> {}
        else -> super.onScaleEnd(detector)
    }}
}
