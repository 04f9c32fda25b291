/*
 * Hands a gesture detector's callbacks to a TouchImageView when gestureType is 0, and to
 * SimpleOnGestureListener's defaults for any other value. Each branch casts view to
 * TouchImageView, so a view of another type with gestureType 0 throws ClassCastException. A double
 * tap toggles the zoom around the tap point through a ZoomAnimator posted on the view's animation
 * loop. A fling stops any runner already stored in the view's fling field and then starts a new
 * FlingRunner. Taps and long presses go to the view's doubleTapListener, or else to its click
 * handlers.
 */
package app.widgets

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller

/**
 * Gesture listener of the zoomable image views, apart from the sky view's GestureListenerAdapter;
 * [gestureType] selects the view it drives: 0 for [TouchImageView] (1, a [ZoomTextureView]'s, is TextureGestureListener).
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
                // The listener sees the tap first and its answer is kept, but the zoom below still
                // runs when touchMode is NONE, and the tap then counts as consumed whatever the
                // listener said.
                var consumed = listener?.onDoubleTap(e) ?: false
                if (tImageView.touchMode === TouchMode.NONE) {
                    // At exactly minZoom the view goes to doubleTapZoom, and otherwise it goes
                    // back to minZoom. For example, with minZoom 1.0 and currentZoom 2.5 it zooms
                    // out to 1.0. The test is exact float equality, so a zoom just above the
                    // minimum counts as zoomed in.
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

            else -> return super.onDoubleTap(e)
        }
    }

    /**
     * Every event of the double-tap sequence (down, moves, up) goes to the listener; without a
     * listener the result is false.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        when (gestureType) {
            0 -> {
                val tImageView = view as TouchImageView
                val listener = tImageView.doubleTapListener
                return listener?.onDoubleTapEvent(e) ?: false
            }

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
                // A fling that is still running is stopped first: its image view's mode goes to
                // NONE and its scroller is forced to finish, so the old runner and the new one do
                // not move the image together.
                if (fling != null) {
                    val scroller = fling.scroller
                    if (scroller != null) {
                        TouchImageView.setTouchMode(fling.imageView, TouchMode.NONE)
                        (scroller.overScroller as OverScroller).forceFinished(true)
                    }
                }

                val runner = FlingRunner(
                    tImageView,
                    velocityX.toInt(),
                    velocityY.toInt()
                )
                // The runner is stored before it is posted, so that the next fling can find it and
                // stop it.
                tImageView.fling = runner
                tImageView.postOnAnimation(runner)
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

            else -> super.onLongPress(e)
        }
    }

    /**
     * This is called only after the double-tap timeout has passed. With a doubleTapListener, the
     * tap goes only to that listener; without one, performClick fires the view's click listener.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        when (gestureType) {
            0 -> {
                val tImageView = view as TouchImageView
                val listener = tImageView.doubleTapListener
                return if (listener != null) {
                    listener.onSingleTapConfirmed(e)
                } else {
                    tImageView.performClick()
                }
            }

            else -> return super.onSingleTapConfirmed(e)
        }
    }
}
