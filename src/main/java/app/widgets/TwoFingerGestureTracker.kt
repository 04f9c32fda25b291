package app.widgets

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import app.callbacks.TargetHolder

/** Tracks how the centroid of the touch points moves between a reference event and the latest one. */
class TwoFingerGestureTracker(context: Context, val callback: TargetHolder) {
    /** Centroid of the touch points of the latest event. */
    var centroid = PointF()

    /** Copy of the latest event passed to [update]. */
    var currentEvent: MotionEvent? = null

    var isActive = false

    /** Centroid of the touch points of [previousEvent]. */
    var previousCentroid = PointF()

    /** Reference event that [update] measures against. */
    var previousEvent: MotionEvent? = null

    /** Sum of all deltas computed so far. */
    val totalDelta = PointF()

    /** Delta used when the two events have different pointer counts. */
    val zeroDelta = PointF()

    /** Centroid movement from [previousEvent] to the latest event. */
    var delta = PointF()

    /** Pressure of the latest event at its action index. */
    var pressure = 0f

    /** Pressure of [previousEvent] at its action index. */
    var previousPressure = 0f

    /**
     * Both stored events are copies taken with obtain, so they are recycled here. Nulling them
     * afterwards stops a second reset or update from recycling them twice.
     */
    fun reset() {
        previousEvent?.recycle()
        previousEvent = null
        currentEvent?.recycle()
        currentEvent = null
        isActive = false
    }

    fun update(event: MotionEvent) {
        // With no reference event there is nothing to measure against. The call then returns
        // without storing the event or changing any delta.
        val lastEvent = previousEvent ?: return

        if (currentEvent != null) {
            currentEvent!!.recycle()
            currentEvent = null
        }

        // Keep a private copy, because the event passed in may be reused once dispatch returns.
        // The previous copy was recycled above.
        currentEvent = MotionEvent.obtain(event)
        val timeDelta = event.eventTime - lastEvent.eventTime
        pressure = event.getPressure(event.actionIndex)
        previousPressure = lastEvent.getPressure(lastEvent.actionIndex)

        centroid = centroid(event)
        previousCentroid = centroid(lastEvent)
        // A finger going down or lifting moves the centroid without any motion. For example,
        // pointers at (0,0) and (100,0) have a centroid at x 50, and lifting the second one moves
        // it to 0. Such a step therefore counts as zero.
        delta = if (lastEvent.pointerCount != event.pointerCount) {
            zeroDelta
        } else {
            PointF(centroid.x - previousCentroid.x, centroid.y - previousCentroid.y)
        }
        totalDelta.x += delta.x
        totalDelta.y += delta.y
    }

    companion object {

        /** Returns the centroid of all the touch points held down. */
        @JvmStatic
        fun centroid(event: MotionEvent): PointF {
            val n = event.pointerCount
            var sumX = 0f
            var sumY = 0f
            for (i in 0 until n) {
                sumX += event.getX(i)
                sumY += event.getY(i)
            }
            // Example: pointers at (0,0) and (100,40) give (50,20).
            return PointF(sumX / n.toFloat(), sumY / n.toFloat())
        }
    }
}
