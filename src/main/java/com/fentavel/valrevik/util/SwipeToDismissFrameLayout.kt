/*
 * A frame layout that watches horizontal drags on itself and on its children without taking events
 * away from them, and reports those drags to every registered SwipeListener. A drag starts once x
 * has moved at least MIN_MOVEMENT pixels from the last stored point, which is first set by
 * touch-down. From then on each move reports its whole-pixel x change; lifting the first finger
 * reports the end, and a cancel reports a cancel. swipeState and lastTouchPoint carry this state
 * between events and go back to their start after an end or a cancel.
 */
package com.fentavel.valrevik.util

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import java.util.ArrayList
import kotlin.math.abs

class SwipeToDismissFrameLayout(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    enum class SwipeState {
        ON_DOWN,
        PROCESSING
    }

    val listeners: ArrayList<SwipeListener> = ArrayList()
    /**
     * Has no overrides, so it handles no gestures itself; events that the detector does not report
     * as handled reach the when in onTouchEvent.
     */
    private val frameLayoutTuneVideoGestureDetector: GestureDetector.SimpleOnGestureListener by lazy {
        object : GestureDetector.SimpleOnGestureListener() {}
    }
    private val lastTouchPoint = PointF()
    private var swipeState = SwipeState.ON_DOWN

    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(context, frameLayoutTuneVideoGestureDetector)
    }

    /**
     * Passes every event headed for a child through the swipe tracking, then returns false so the
     * event still goes on to the child.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        onTouchEvent(ev)
        return false
    }

    /**
     * Always returns true, consuming the events it receives; while the view is not VISIBLE they
     * are consumed without any tracking.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // ignore touches while not visible
        if (visibility != View.VISIBLE) return true

        if (ev != null && !gestureDetector.onTouchEvent(ev)) {
            val touchPoint = PointF(ev.x, ev.y)
            // ACTION_CANCEL calls onSwipeCancel and resets swipeState; other actions are ignored.
            when (ev.actionMasked) {
                // Only the start point is stored; swipeState is left unchanged.
                MotionEvent.ACTION_DOWN -> lastTouchPoint.set(touchPoint)

                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    // onSwipeEnd is sent only after a swipe has started, so a tap without movement
                    // notifies nobody. Only the first finger, whose x is tracked, ends it.
                    if (swipeState == SwipeState.PROCESSING && ev.actionIndex == 0) {
                        endSwipe()
                        swipeState = SwipeState.ON_DOWN
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = touchPoint.x - lastTouchPoint.x
                    // The threshold only gates the start. With touch-down at x 100, a move to 103
                    // gives 3 and is ignored, leaving lastTouchPoint unchanged. A move to 106.5
                    // gives 6.5, reports 6, sets lastTouchPoint to 106 and enters PROCESSING;
                    // after that, even 1 px moves are reported.
                    if (swipeState == SwipeState.PROCESSING || abs(deltaX) >= MIN_MOVEMENT) {
                        val reportedX = deltaX.toInt()
                        lastTouchPoint.set(lastTouchPoint.x + reportedX, touchPoint.y)
                        // toInt truncates toward zero, so a move of 5.7 px is reported as 5 and
                        // the remainder carries over to the next move.
                        onSwipe(reportedX)
                        swipeState = SwipeState.PROCESSING
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    if (swipeState == SwipeState.PROCESSING) {
                        for (listener in listeners) {
                            listener.onSwipeCancel()
                        }
                    }
                    swipeState = SwipeState.ON_DOWN
                }
            }
        }
        return true
    }

    /**
     * Listeners are called in the order they were added to listeners.
     */
    fun onSwipe(deltaX: Int) {
        for (listener in listeners) {
            listener.onSwipeMove(deltaX)
        }
    }

    fun endSwipe() {
        for (listener in listeners) {
            listener.onSwipeEnd()
        }
    }

    interface SwipeListener {
        fun onSwipeMove(deltaX: Int)

        fun onSwipeEnd()

        fun onSwipeCancel()
    }

    companion object {
        /**
         * Compared with the absolute x change since the last reported point.
         */
        private const val MIN_MOVEMENT = 5f // pixels
    }
}
