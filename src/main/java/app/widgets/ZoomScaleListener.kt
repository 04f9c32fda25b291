/*
 * For instance 0, a pinch scales the TouchImageView live around the focal point and holds the view
 * in ZOOM mode while it lasts. When the pinch ends, the mode goes back to NONE, and if the zoom
 * left the range from minScale to maxScale, an animation about the view's centre brings it back to
 * the nearest limit. Other instance values fall through to SimpleOnScaleGestureListener.
 */
package app.widgets

import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * The pinch listener of the zoomable image views, apart from the sky view's ScaleListener:
 * instance 0 is a TouchImageView (instance 1, a ZoomTextureView's, is TextureScaleListener).
 */
class ZoomScaleListener(val instanceObj: View, val instance: Int) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        when (instance) {
            // scaleFactor is the ratio since the last handled event. Returning true makes the
            // detector measure the next factor from this event, so each call applies an
            // incremental step.
            0 -> { (instanceObj as TouchImageView).scaleImage(detector.scaleFactor.toDouble(), detector.focusX, detector.focusY, true); return true }
            else -> return super.onScale(detector)
        }
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = when (instance) {
        0 -> { TouchImageView.setState(instanceObj as TouchImageView, TouchMode.ZOOM); true }
        else -> super.onScaleBegin(detector)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) { when (instance) {
        0 -> { super.onScaleEnd(detector)
            (instanceObj as TouchImageView).apply {
                TouchImageView.setState(this, TouchMode.NONE)
                // Animate back into the allowed zoom range.
                var newScale = currentZoom
                var animate = false
                // For example, with maxScale 3 a pinch that ends at 3.4 animates back to 3; a zoom
                // inside the range starts no animation.
                if (currentZoom > maxScale) {
                    newScale = maxScale
                    animate = true
                } else if (currentZoom < minScale) {
                    newScale = minScale
                    animate = true
                }
                if (animate) { postOnAnimation(ZoomAnimator(this, newScale, viewWidth / 2, viewHeight / 2, true)) } }
        }
        else -> super.onScaleEnd(detector)
    }}
}
