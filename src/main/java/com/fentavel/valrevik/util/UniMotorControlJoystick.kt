/*
 * Draws a circular on-screen joystick onto a transparent TextureView and turns touches into
 * listener calls. The geometry is recomputed whenever the surface appears or resizes. Every redraw
 * locks a fresh Surface, paints the base, the cross, the arrows and the thumb, then releases it. A
 * first touch is sorted into one of four wedges and reported as a single arrow call that locks the
 * direction; dragging far enough unlocks it, and a repeating runnable then reports the thumb
 * offset, scaled to ±1000, every 33 ms until release. onTouch, setEnabled and the runnable share
 * lastTouchPoint, directionLocked and the repeater's position.
 */
package com.fentavel.valrevik.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.TextureView.SurfaceTextureListener
import android.view.View
import android.view.View.OnTouchListener
import com.fentavel.valrevik.android.R
import ui.JoystickListener
import ui.ThemeUtils
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Acts as its own surface listener and touch listener. Drawing gives a usable result only after a
 * surface callback has filled the geometry fields, which are all zero before that.
 */
class UniMotorControlJoystick(context: Context, attrs: AttributeSet?): TextureView(context, attrs, 0), SurfaceTextureListener, OnTouchListener {

    /**
     * Both overrides return false, so taps are not reported as consumed through them and onTouch
     * goes on to its own action handling.
     */
    inner class NoTapGestureListener : SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            return false
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return false
        }
    }

    /**
     * Set when a press was resolved into an arrow call. While set, the repeater sends nothing and
     * a release sends no onMoved(0,0).
     */
    private var directionLocked = false
    private var radius = 0F
    private var deadZone = 0F
    private var centerX = 0F
    private var centerY = 0F
    private var arrowWidth = 0F
    private var arrowHeight = 0F
    private var lineStart = 0F
    private var lineEnd = 0F
    /**
     * Every call to the listener is null-safe, so with no listener touches only redraw.
     */
    var listener: JoystickListener? = null
    /**
     * Its position is kept in view coordinates and is written by onTouch and setEnabled.
     */
    private val repeater = RepeatRunnable()
    private var accentColor = 0
    private lateinit var leftArrow: Bitmap
    private lateinit var upArrow: Bitmap
    private lateinit var rightArrow: Bitmap
    private lateinit var downArrow: Bitmap
    /**
     * Last accepted touch in view coordinates; (0,0) marks that no touch is active.
     */
    private lateinit var lastTouchPoint: PointF
    private lateinit var gestureDetector: GestureDetector

    init {

        this.surfaceTextureListener = this
        val typedValue = TypedValue()
        val attributes = intArrayOf(R.attr.colorPrimary)
        // Reads the theme's colorPrimary for the thumb. If it is missing, getColor falls back to
        // 0.
        val typedArray = context.obtainStyledAttributes(typedValue.data, attributes)
        accentColor = typedArray.getColor(0, 0)
        typedArray.recycle()
        // The !! throws during construction if any arrow drawable fails to load.
        leftArrow = ThemeUtils.loadBitmap(context, R.drawable.ic_keyboard_arrow_left)!!
        upArrow = ThemeUtils.loadBitmap(context, R.drawable.ic_keyboard_arrow_up)!!
        rightArrow = ThemeUtils.loadBitmap(context, R.drawable.ic_keyboard_arrow_right)!!
        downArrow = ThemeUtils.loadBitmap(context, R.drawable.ic_keyboard_arrow_down)!!
        this.isOpaque = false
        this.isFocusable = true
        this.isClickable = true
        this.isFocusableInTouchMode = true
        this.setOnTouchListener(this)
        gestureDetector = GestureDetector(context, NoTapGestureListener())
        lastTouchPoint = PointF(0F, 0F)
    }

    /**
     * Inverse of toJoystickCoords: moves the origin back to the top-left and flips y to point down
     * again.
     */
    private fun toViewCoords(point: PointF): PointF {
        val JoyX = point.x + this.centerX
        val JoyY = this.centerY - point.y
        return PointF(JoyX, JoyY)
    }

    private fun distance(p1: PointF, p2: PointF): Double {
        val deltaX = (p2.x - p1.x).toDouble()
        val deltaY = (p2.y - p1.y).toDouble()
        return sqrt(deltaY.pow(2.0) + deltaX.pow(2.0))
    }

    /**
     * Moves the origin to the center and flips y so positive is up. With center (140,140), the
     * point (200,100) becomes (60,40).
     */
    private fun toJoystickCoords(point: PointF): PointF {
        val JoyX = point.x - this.centerX
        val JoyY = this.centerY - point.y
        return PointF(JoyX, JoyY)
    }

    /**
     * Stateless with respect to touch: every call repaints the whole frame from the current fields
     * and the given thumb position.
     */
    private fun drawJoystick(newX: Float, newY: Float) {
        val surfaceTexture = this.surfaceTexture
        var moveToPoint: PointF
        if (surfaceTexture != null) {
            // A new Surface wraps the texture for each frame and is released at the end, so no
            // Surface outlives a call.
            val surface = Surface(surfaceTexture)
            val canvas = surface.lockCanvas(Rect(0, 0, this.width, this.height))
            if (canvas != null) {
                val paint = Paint()
                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                paint.color = resources.getColor(R.color.item_background)
                canvas.drawCircle(this.centerX, this.centerY, this.radius, paint)
                paint.color = resources.getColor(R.color.night_blue)
                canvas.drawCircle(this.centerX, this.centerY, this.width / 16.0f, paint)
                paint.strokeWidth = 2.0f
                // Both diagonals use the same value for x and y, built from centerX only.
                canvas.drawLine(this.lineStart, this.lineStart, this.lineEnd, this.lineEnd, paint)
                canvas.drawLine(this.lineStart, this.lineEnd, this.lineEnd, this.lineStart, paint)
                paint.strokeWidth = 1.0f
                // Arrow rectangles are laid out from arrowWidth and arrowHeight, a third of the
                // view each, so they scale with the view.
                canvas.drawBitmap(
                    this.leftArrow, null as Rect?, Rect(
                        (this.arrowWidth.toInt() / 2), (this.centerY.toInt() - this.arrowHeight.toInt() / 4), this.arrowWidth.toInt(), this.centerY.toInt() + this.arrowHeight.toInt() / 4
                    ), paint)
                canvas.drawBitmap(this.upArrow, null as Rect?, Rect(
                    (this.centerX.toInt() - this.arrowWidth.toInt() / 4), this.arrowHeight.toInt() / 2, this.centerX.toInt() + this.arrowWidth.toInt() / 4, this.arrowHeight.toInt()
                ), paint
                )
                canvas.drawBitmap(
                    this.rightArrow, null as Rect?, Rect(
                        (this.arrowWidth.toInt() * 2), (this.centerY.toInt() - this.arrowHeight.toInt() / 4), (this.width - this.arrowWidth.toInt() / 2), this.centerY.toInt() + this.arrowHeight.toInt() / 4
                    ), paint)
                canvas.drawBitmap(this.downArrow, null as Rect?, Rect(
                    (this.centerX.toInt() - this.arrowWidth.toInt() / 4), (this.arrowHeight.toInt() * 2), this.centerX.toInt() + this.arrowWidth.toInt() / 4,
                        (this.height - this.arrowHeight.toInt() / 2)
                    ), paint)
                // A disabled joystick always draws its thumb at the center, whatever position was
                // passed in.
                if (!isEnabled) {
                    moveToPoint = clampToRadius(this.centerX, this.centerY)
                } else {
                    moveToPoint = clampToRadius(newX, newY)
                }
                if (isEnabled) {
                    paint.color = this.accentColor
                    canvas.drawCircle(moveToPoint.x, moveToPoint.y, this.deadZone, paint)
                } else {
                    paint.color = resources.getColor(R.color.slate_grey)
                    canvas.drawCircle(moveToPoint.x, moveToPoint.y, this.deadZone, paint)
                    // A translucent disc is drawn over the whole base to show the disabled state.
                    paint.color = resources.getColor(R.color.black_transparent)
                    canvas.drawCircle(this.centerX, this.centerY, this.radius, paint)
                }
            }
            surface.unlockCanvasAndPost(canvas)
            surface.release()
        }
    }

    /**
     * Keeps a view point inside the base circle. Radius 120 and center (140,140): the touch
     * (380,140) is 240 from the center, the ratio is 0.5, and it returns (260,140). Points inside
     * the circle come back unchanged.
     */
    private fun clampToRadius(newX: Float, newY: Float): PointF {
        val center = PointF(0.0f, 0.0f)
        val touch = PointF(newX, newY)
        val relativeToCenter = toJoystickCoords(touch)
        val distanceToCenter = distance(relativeToCenter, center)
        if (distanceToCenter > radius) {
            val ratio = (radius / distanceToCenter).toFloat()
            val scaledPoint = PointF(relativeToCenter.x * ratio, relativeToCenter.y * ratio)
            return toViewCoords(scaledPoint)
        }
        return touch
    }

    /**
     * Expects joystick coordinates and zeroes each axis on its own when its magnitude is below
     * deadZone. With deadZone 20, (15,-50) becomes (0,-50).
     */
    private fun applyDeadZone(newPoint: PointF): PointF {

        val distanceToCenter = PointF(newPoint.x, newPoint.y)

        if ((distanceToCenter.x.toDouble() < this.deadZone.toDouble()) && (distanceToCenter.x.toDouble() > -this.deadZone.toDouble()) ) {
            distanceToCenter.x = 0f
        }
        if ((distanceToCenter.y.toDouble() < this.deadZone.toDouble()) && (distanceToCenter.y.toDouble() > -this.deadZone.toDouble()) ) {
            distanceToCenter.y = 0f
        }

        return distanceToCenter
    }

    /**
     * Width 280 gives center 140, deadZone 20 and radius 120. lineStart is 140 − 120/√2 ≈ 55.1 and
     * lineEnd is ≈ 224.9.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        this.centerX = width / 2.0f
        this.centerY = height / 2.0f
        this.arrowWidth = width / 3.0f
        this.arrowHeight = height / 3.0f
        this.deadZone = width / 14.0f
        this.radius = this.centerX - this.deadZone
        this.lineStart = (this.centerX.toDouble() - (this.radius.toDouble() / 1.4142)).toFloat()
        this.lineEnd = (this.centerX.toDouble() + (this.radius.toDouble() / 1.4142)).toFloat()
        drawJoystick(this.centerX, this.centerY)
    }

    /**
     * Repeats the geometry of onSurfaceTextureAvailable for the new size, then redraws centered.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        this.centerX = width / 2.0f
        this.centerY = height / 2.0f
        this.arrowWidth = width / 3.0f
        this.arrowHeight = height / 3.0f
        this.deadZone = width / 14.0f
        this.radius = this.centerX - this.deadZone
        this.lineStart = (this.centerX.toDouble() - (this.radius.toDouble() / 1.4142)).toFloat()
        this.lineEnd = (this.centerX.toDouble() + (this.radius.toDouble() / 1.4142)).toFloat()
        drawJoystick(this.centerX, this.centerY)
    }

    /**
     * Returning true lets the system release the SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    /**
     * The gesture detector sees each event first. The action switch runs only when the detector
     * does not report the event as handled.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var handled = gestureDetector.onTouchEvent(event)
        if (handled) {
            // An event consumed by the detector stops the move repeater.
            handler.removeCallbacks(repeater)
        } else if (event != null) {
            val touchPoint = PointF(event.x, event.y)

            // Capture touch event.
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // Ignores jitter: with radius 120, the touch must move more than 6 px from the
                    // last accepted point.
                    if (abs(distance(touchPoint, lastTouchPoint)) > 5 * radius / 100.0f) {
                        directionLocked = false
                        drawJoystick(event.x, event.y)
                        // Stores the dead-zoned point back in view coordinates, so an axis inside
                        // the dead zone ends up on the center line and reports 0.
                        repeater.position = toViewCoords(applyDeadZone(toJoystickCoords(touchPoint)))
                        lastTouchPoint = touchPoint
                    }
                    handled = true
                }
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    // Two cross products split the press around the two diagonals, using centerX
                    // for both axes. The first is −c(dx+dy) and the second is c(dx−dy). Offset
                    // (0,−50) above the center calls onRight, (50,0) calls onLeft, (0,50) calls
                    // onUp and (−50,0) calls onDown.
                    val point11 = PointF(centerX, -centerX)
                    val point21 = PointF(event.x - centerX, event.y - centerX)
                    var directionVector = point11.y * point21.x - point11.x * point21.y // (y1x2 - x1y2)
                    val point12 = PointF(centerX, centerX)
                    val point22 = PointF(event.x - centerX, event.y - centerX)
                    val directionVector2 = point12.y * point22.x - point12.x * point22.y
                    if (directionVector != 0f && directionVector2 != 0f) {
                        if (directionVector > 0) {
                            if (directionVector2 > 0) {
                                listener?.onRight()
                            } else {
                                listener?.onDown()
                            }
                        } else {
                            if (directionVector2 > 0) {
                                listener?.onLeft()
                            } else {
                                listener?.onUp()
                            }
                        }
                        directionLocked = true
                    } else {
                        directionLocked = false
                        drawJoystick(event.x, event.y)
                    }
                    lastTouchPoint = touchPoint
                    repeater.position = toViewCoords(applyDeadZone(toJoystickCoords(touchPoint)))
                    // The repeater is posted only here. If the direction is still locked when it
                    // first fires after 500 ms, it does not repost itself.
                    handler.postDelayed(repeater, 500)
                    handled = true
                }
                MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    drawJoystick(centerX, centerY)
                    handler.removeCallbacks(repeater)
                    // A locked press has already sent its arrow call, so only a free drag is told
                    // to return to zero.
                    if (!directionLocked) {
                        listener?.onMoved(0,0)
                    }
                    lastTouchPoint = PointF(0f, 0f)
                    // The repeater's position and lastTouchPoint point to the same (0,0) object
                    // after release.
                    repeater.position = lastTouchPoint
                    handled = true
                }
            }
        }
        return handled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            // handler is null while the view is detached, hence the safe call.
            handler?.removeCallbacks(repeater)
            // Sends the zero move only when both coordinates of the last touch are nonzero.
            if (lastTouchPoint.x != 0f && lastTouchPoint.y != 0f) {
                listener?.onMoved(0,0)
            }
            lastTouchPoint = PointF(0f, 0f)
            repeater.position = lastTouchPoint
        }
        drawJoystick(centerX, centerY)
    }

    /**
     * Re-reads directionLocked on each run, so a locked press stops the loop.
     */
    inner class RepeatRunnable() : Runnable {
        var position = PointF(0f, 0f)
        override fun run() {
            if (!directionLocked) {
                // Make the move.
                val relativePoint = clampToRadius(position.x, position.y)
                val cartesianPoint = toJoystickCoords(relativePoint)
                // Scales the offset to thousandths of the radius: radius 120 and offset (60,−120)
                // give (500,−1000). An axis whose stored view coordinate is exactly 0 reports 0.
                val moveVector = Point(
                    if (position.x != 0f) (1000 * cartesianPoint.x / radius).toInt() else 0,
                    if (position.y != 0f) (1000 * cartesianPoint.y / radius).toInt() else 0
                )
                listener?.onMoved(moveVector.x, moveVector.y)
                drawJoystick(position.x, position.y)
                // Reposts itself every 33 ms until onTouch or setEnabled removes it.
                handler?.postDelayed(this, 33)
            }
        }
    }
}
