package app.widgets

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent

/** Gesture type 1 of the merged ZoomGestureListener, moved out of it: the gesture listener of a [ZoomTextureView]. */
class TextureGestureListener(val view: ZoomTextureView) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        val mapView = view
        val currentZoom = mapView.scale
        val maxZoom = mapView.maxZoom
        // Example with maxZoom 8: scale 1.5 zooms to 8, and scale 4 or more resets to 1.
        val targetZoom = if (currentZoom < maxZoom / 2.0f) maxZoom else 1.0f
        val centerX = (mapView.width / 2).toFloat()
        val centerY = (mapView.height / 2).toFloat()
        val framePoint = PointF(mapView.focusX, mapView.focusY)
        // The focus moves by the tap's distance from the view centre times the target
        // zoom. Example: width 1000, tap x 700, target 4 gives focusX minus 800.
        framePoint.x -= (e.x - centerX) * targetZoom
        framePoint.y -= (e.y - centerY) * targetZoom

        mapView.postOnAnimation(
            TextureZoomAnimator(
                mapView,
                targetZoom,
                framePoint.x,
                framePoint.y
            )
        )
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean = false

    override fun onLongPress(e: MotionEvent) {
        view.performLongClick()
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val listener = view.singleTapListener
        if (listener != null) {
            // The listener is notified and the click is still performed. The result comes
            // from performClick.
            listener()
        }
        return view.performClick()
    }
}
