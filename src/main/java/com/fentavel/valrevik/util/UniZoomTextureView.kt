/*
 * A TextureView that lets the user pinch to zoom, drag to pan and double-tap to animate a zoom,
 * all by applying a scale-and-translate Matrix through setTransform. Every touch goes to onTouch,
 * which feeds the scale, move and gesture detectors in that order. Their listeners update the
 * shared scale, panX and panY fields, and onTouch then rebuilds the matrix from those fields,
 * clamping the translation. A double tap instead posts a ZoomAnimator, which rewrites scale and
 * the matrix on each animation frame. A ZoomListener is told when the scale changes.
 */
package com.fentavel.valrevik.util

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class UniZoomTextureView(context: Context, attrs: AttributeSet) : TextureView(context, attrs),
    View.OnTouchListener {

    interface ZoomListener {
        fun onScaleChanged(isZoomed: Boolean, scale: Float)
    }

    /**
     * When true, onTouch resets panX/panY to the view center on every event, and the animator
     * zooms about the center, so drags have no lasting effect.
     */
    var zoomOnly = false
    var listener: ZoomListener? = null
    var defaultWidth = 1280
    var defaultHeight = 960
    /**
     * Pinching is clamped to minScale..maxScale (1x to 8x), and a double tap toggles between
     * doubleTapScale and minScale.
     */
    private var minScale = 1.0f
    private var doubleTapScale = 3.0f
    private var maxScale = 8.0f
    private var matrix = Matrix()
    /**
     * Holds the scale at the end of the last onTouch, so the listener is notified only when the
     * scale actually changed.
     */
    private var previousScale = 1.0f

    private var scale = 1.0f
    /**
     * panX/panY give the view point where the center of the scaled content sits, because onTouch
     * translates by pan minus half the scaled size.
     */
    private var panX = 0f
    private var panY = 0f

    val isZoomed: Boolean
        get() {
            // This is an exact float comparison, and pinch clamping yields exactly 1.0f at the
            // lower bound.
            return scale != 1.0f
        }


    lateinit var scaleDetector: ScaleGestureDetector
    private lateinit var moveDetector: MoveDetector
    private lateinit var gestureDetector: GestureDetector

    init{

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)

        matrix = Matrix()

        // onTouch feeds these three detectors, and their inner listeners write scale and pan
        // before the matrix is rebuilt.
        scaleDetector = ScaleGestureDetector(context, ScaleListener())
        moveDetector = MoveDetector(context, PanListener())
        gestureDetector = GestureDetector(context, GestureListener())
        setOnTouchListener(this)
    }


    /**
     * The detectors run first so that the matrix built below reflects this event's scale and pan
     * changes.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(motionEvent)
        moveDetector.onTouchEvent(motionEvent)
        gestureDetector.onTouchEvent(motionEvent)

        // midX/midY are half the scaled content size, so panX - midX is the left/top offset of the
        // content.
        var midX = width * scale / 2
        var midY = height * scale / 2

        matrix.reset()
        matrix.postScale(scale, scale)
        if (zoomOnly) {
            // zooming from center of image
            panX = width / 2f
            panY = height / 2f
        }
        var dx = panX - midX
        var dy = panY - midY

        // keep the scaled image covering the view: the translation stays
        // between (1 - scale) * size and 0, so no blank space shows on any side
        if (dx < (1 - scale) * width) {
            dx = (1 - scale) * width
            panX = dx + midX
        }
        if (dy < (1 - scale) * height) {
            dy = (1 - scale) * height
            panY = dy + midY
        }
        if (dx > 0) {
            dx = 0f
            panX = dx + midX
        }
        if (dy > 0) {
            dy = 0f
            panY = dy + midY
        }

        // Offset and transform
        matrix.postTranslate(dx, dy)
        setTransform(matrix)
        invalidate()

        // previousScale is updated after the check, so each change is reported once.
        if (previousScale != scale && listener != null) {
            listener!!.onScaleChanged(isZoomed, scale)
        }
        previousScale = scale
        alpha = 1.0f
        // Returning true consumes every event, so this view keeps receiving the rest of the
        // gesture.
        return true
    }



    //
    // Detect Double Tap to Zoom
    //
    inner class ZoomAnimator(val targetScale:Float) : Runnable {
        val durationMs = 500f
        val startTime = System.currentTimeMillis()
        val startScale = scale
        val interpolator = AccelerateDecelerateInterpolator()
        override fun run() {
            val t = interpolator.getInterpolation(((System.currentTimeMillis() - startTime) / durationMs).coerceAtMost(1f))
            scale = startScale + t * (targetScale - startScale)
            if (listener != null) {
                listener!!.onScaleChanged(isZoomed, (scale * 10).toInt() / 10f)
            }
            matrix.reset()
            matrix.postScale(scale, scale)
            if (zoomOnly) {
                // Translating by size/2 * (1 - scale) keeps the view center fixed while scaling.
                matrix.postTranslate(width / 2f * (1 - scale), height / 2f * (1 - scale))
            } else {
                // reset to 1x: centered in the view; zooming: around the pan point
                val tX = if(targetScale == 1f) (width / 2f - width * scale / 2) else (panX - width * scale / 2)
                val tY = if(targetScale == 1f) height / 2f - height * scale / 2 else (panY - height * scale / 2)
                matrix.postTranslate(tX, tY);
            }
            setTransform(matrix)
            invalidate()
            // The runnable reposts itself until the clamped progress reaches 1.
            if (t < 1f) {
                postOnAnimation(this)
            } else {
                if (listener != null) {
                    listener!!.onScaleChanged(isZoomed, scale)
                }
            }
        }
    }

    /**
     * Routes each event to the start or in-progress handler depending on isProcessing. It owns
     * copies made with MotionEvent.obtain, which reset recycles.
     */
    private abstract class PointerTracker(context: Context) {

        var isProcessing: Boolean = false
            protected set
        protected var previousEvent: MotionEvent? = null
        protected var currentEvent: MotionEvent? = null
        protected var currentPressure = 0f
        protected var previousPressure = 0f

        // events before a gesture starts
        protected abstract fun handleStartProgressEvent(actionCode: Int, event: MotionEvent)

        // events while a gesture is in progress
        protected abstract fun handleInProgressEvent(actionCode: Int, event: MotionEvent)

        fun onTouchEvent(event: MotionEvent): Boolean {
            val actionCode = event.action and MotionEvent.ACTION_MASK
            if (!isProcessing) {
                handleStartProgressEvent(actionCode, event)
            } else {
                handleInProgressEvent(actionCode, event)
            }
            // Always returns false, and onTouch ignores the result anyway.
            return false
        }

        fun reset() {
            if (previousEvent != null) {
                previousEvent!!.recycle()
                previousEvent = null
            }
            if (currentEvent != null) {
                currentEvent!!.recycle()
                currentEvent = null
            }
            isProcessing = false
        }
    }

    private interface MoveCallback {
        fun onMoveStart(detector: MoveDetector): Boolean
        fun onMove(detector: MoveDetector): Boolean
        fun onMoveEnd(detector: MoveDetector)
    }

    /**
     * Adds the centroid delta to the pan point, and onTouch clamps the result afterwards.
     */
    private inner class PanListener : SimpleMoveCallback() {
        override fun onMove(detector: MoveDetector): Boolean {
            val delta = detector.delta
            panX += delta.x
            panY += delta.y
            return true
        }
    }

    // Simplifies usage of MoveDetector to only overriding desired methods
    private open class SimpleMoveCallback : MoveCallback {

        override fun onMoveStart(detector: MoveDetector): Boolean {
            return true
        }
        override fun onMoveEnd(detector: MoveDetector) = Unit

        override fun onMove(detector: MoveDetector): Boolean {
            return true
        }
    }

    /**
     * ACTION_DOWN stores a copy of the event. The first ACTION_MOVE only starts processing,
     * without producing a delta. Later moves compute a delta from the last accepted event, until
     * ACTION_UP or ACTION_CANCEL.
     */
    private inner class MoveDetector(context: Context, private val callback: MoveCallback) : PointerTracker(context) {

        private var currentCentroid = PointF()
        private var previousCentroid = PointF()
        private val totalDelta = PointF()

        private val zeroDelta = PointF()
        var delta = PointF()
            private set

        override fun handleStartProgressEvent(actionCode: Int, event: MotionEvent) {
            when (actionCode) {
                MotionEvent.ACTION_DOWN -> {
                    reset()
                    previousEvent = MotionEvent.obtain(event)
                    // previousEvent was just set to a copy of this same event, so its centroid
                    // delta is zero.
                    updateStateByEvent(event)
                }
                MotionEvent.ACTION_MOVE -> isProcessing = callback.onMoveStart(this)
            }
        }

        override fun handleInProgressEvent(actionCode: Int, event: MotionEvent) {
            when (actionCode) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    callback.onMoveEnd(this)
                    reset()
                }
                MotionEvent.ACTION_MOVE -> {
                    updateStateByEvent(event)

                    // only accept the move while the pressure has not fallen below 67% of the previous event's
                    if (currentPressure / previousPressure > 0.67f && callback.onMove(this)) {
                        if (previousEvent != null) {
                            previousEvent!!.recycle()
                        }
                        previousEvent = MotionEvent.obtain(event)
                    }
                }
            }
        }

        /**
         * Averages all pointer positions, so (100,200) and (300,400) give (200,300).
         */
        private fun centroid(event: MotionEvent): PointF {
            val pCount = event.pointerCount

            var x = 0f
            var y = 0f
            for (i in 0 until pCount) {
                x += event.getX(i)
                y += event.getY(i)
            }

            return PointF(x / pCount, y / pCount)
        }

        private fun updateStateByEvent(currentEvent: MotionEvent) {
            val previous = previousEvent
            if(previous != null)
                {
                if (this.currentEvent != null) {
                    this.currentEvent!!.recycle()
                    this.currentEvent = null
                }
                this.currentEvent = MotionEvent.obtain(currentEvent)
                // Pressures are read at each event's actionIndex, which is the pointer that caused
                // that action.
                currentPressure = currentEvent.getPressure(currentEvent.actionIndex)
                previousPressure = previous.getPressure(previous.actionIndex)
            }

            val baseEvent = previousEvent
            if(baseEvent == null)
                return

            currentCentroid = centroid(currentEvent)
            previousCentroid = centroid(baseEvent)

            // When a finger is added or lifted, the centroid jumps without any real drag, so that
            // step contributes no movement.
            delta = if (baseEvent.pointerCount != currentEvent.pointerCount) {
                zeroDelta
            } else {
                PointF(
                    currentCentroid.x - previousCentroid.x,
                    currentCentroid.y - previousCentroid.y
                )
            }
            totalDelta.x += delta.x
            totalDelta.y += delta.y
        }
    }

    //
    //  Detect Zooming
    //
    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Example: scale 2 with a factor of 1.1 gives 2.2, and any result outside 1..8 is
            // clamped to the bound.
            scale *= detector.scaleFactor // scale change since previous event
            scale = scale.coerceAtLeast(minScale).coerceAtMost(maxScale)
            return true
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            // This only fires once a double tap has been ruled out, so click listeners never see
            // the first tap of a double tap.
            return performClick()
        }

        override fun onDoubleTap(event: MotionEvent): Boolean {
            // Below 1.5x the tap zooms to 3x; otherwise it returns to 1x, so from 2x a double tap
            // resets the view.
            val targetScale: Float = if (scale < doubleTapScale / 2) doubleTapScale else minScale
            // Animate scale and translation
            val pan: PointF = if (zoomOnly) {
                PointF(event.x, event.y);
            } else {
                PointF(event.x, event.y)
            }
            // The tap point becomes the pan point that the animator scales around when zoomOnly is
            // false.
            panX = pan.x
            panY = pan.y

            val mCurrentAnimation = ZoomAnimator(targetScale)
            postOnAnimation(mCurrentAnimation)
            return true
        }

        override fun onLongPress(event: MotionEvent) {
            performLongClick()
        }

        /**
         * Returning false leaves the down/move/up events inside a double tap unhandled here, while
         * onDoubleTap still does the zooming.
         */
        override fun onDoubleTapEvent(event: MotionEvent): Boolean {
            // Ignore secondary events
            return false
        }
    }
}
