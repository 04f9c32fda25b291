package app.widgets

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller

/**
 * Gesture listener of the zoomable image views, apart from the sky view's GestureListenerAdapter;
 * [gestureType] selects the view it drives: 0 for [TouchImageView], 1 for [ZoomTextureView].
 */
class ZoomGestureListener(
    val view: View,
    val gestureType: Int
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        when (gestureType) {
            0 -> {
                val tImageView = view as TouchImageView
                val listener = tImageView.doubleTapListener
                var consumed = listener?.onDoubleTap(e) ?: false
                // Zoom only when no other touch mode is in progress. A zoom started here marks the
                // tap as consumed whatever the listener returned.
                if (tImageView.touchMode === TouchMode.NONE) {
                    // The zoom toggles: exactly at minZoom it goes to doubleTapZoom, and at any
                    // other zoom it goes back to minZoom.
                    val targetZoom =
                        if (tImageView.currentZoom == tImageView.minZoom) tImageView.doubleTapZoom else tImageView.minZoom
                    tImageView.postOnAnimation(
                        ZoomAnimator(
                            tImageView,
                            targetZoom,
                            e.x,
                            e.y,
                            false
                        )
                    )
                    consumed = true
                }
                return consumed
            }

            1 -> {
                val mapView = view as ZoomTextureView
                val currentZoom = mapView.scale
                val maxZoom = mapView.maxScale
                // Example with maxScale 4: scale 1.5 zooms to 4, and scale 2 or more resets to 1.
                val targetZoom = if (currentZoom < maxZoom / 2.0f) maxZoom else 1.0f
                val centerX = (mapView.width / 2).toFloat()
                val centerY = (mapView.height / 2).toFloat()
                val framePoint = PointF(mapView.offsetX, mapView.offsetY)
                // The offset moves by the tap's distance from the view centre times the target
                // zoom. Example: width 1000, tap x 700, target 4 gives offsetX minus 800.
                framePoint.x -= (e.x - centerX) * targetZoom
                framePoint.y -= (e.y - centerY) * targetZoom

                mapView.postOnAnimation(
                    ZoomAnimator2(
                        mapView,
                        targetZoom,
                        framePoint.x,
                        framePoint.y
                    )
                )
                return true
            }

            else -> return super.onDoubleTap(e)
        }
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        when (gestureType) {
            0 -> {
                val tImageView = view as TouchImageView
                val listener = tImageView.doubleTapListener
                // Every event of the double-tap gesture goes to the listener. Without a listener
                // it is not consumed.
                return listener?.onDoubleTapEvent(e) ?: false
            }

            1 -> return false
            else -> return super.onDoubleTapEvent(e)
        }
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        when (gestureType) {
            0 -> {
                val tImageView = view as TouchImageView
                val fling = tImageView.fling
                // Stop any running fling before replacing it, so the old scroller is not left
                // running beside the new runner.
                if (fling != null) {
                    val scroller = fling.scroller
                    if (scroller != null) {
                        TouchImageView.setTouchMode(fling.imageView, TouchMode.NONE)
                        (scroller.overScroller as OverScroller).forceFinished(true)
                    }
                }

                // Velocities are truncated to whole pixels per second.
                val runner = FlingRunner(
                    tImageView,
                    velocityX.toInt(),
                    velocityY.toInt()
                )
                tImageView.fling = runner
                tImageView.postOnAnimation(runner)
                // The fling is started, but the result comes from the base listener, which reports
                // false.
                return super.onFling(e1, e2, velocityX, velocityY)
            }

            else -> return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    override fun onLongPress(e: MotionEvent) {
        when (gestureType) {
            0 -> {
                val tImageView = view as TouchImageView
                tImageView.performLongClick()
                return
            }

            1 -> {
                val mapView = view as ZoomTextureView
                mapView.performLongClick()
                return
            }

            else -> super.onLongPress(e)
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        when (gestureType) {
            0 -> {
                val tImageView = view as TouchImageView
                val listener = tImageView.doubleTapListener
                // A listener's answer decides the result; without one the tap falls back to a
                // normal view click.
                return if (listener != null) {
                    listener.onSingleTapConfirmed(e)
                } else {
                    tImageView.performClick()
                }
            }

            1 -> {
                val mapView = view as ZoomTextureView
                val listener = mapView.singleTapListener
                if (listener != null) {
                    // The listener is notified and the click is still performed. The result comes
                    // from performClick.
                    listener()
                }
                return mapView.performClick()
            }

            else -> return super.onSingleTapConfirmed(e)
        }
    }
}
