package app.widgets

import android.view.ScaleGestureDetector
import kotlin.math.log
import kotlin.math.max
import kotlin.math.min

/** Instance 1 of the merged ZoomScaleListener, moved out of it: the pinch listener of a [ZoomTextureView]. */
class TextureScaleListener(val instanceObj: ZoomTextureView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        instanceObj.apply {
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

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true

    override fun onScaleEnd(detector: ScaleGestureDetector) {}
}
