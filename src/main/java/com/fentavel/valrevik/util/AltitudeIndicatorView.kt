/*
 * Draws a quarter-circle gauge for altitudes 0° to 90°: axes, an outer arc, a filled wedge between
 * altitudes A and B with a dot and a label on each, and an optional pointer line and icon at
 * valrevikAltitude. Each paint is rebuilt from the current colors and thicknesses on every onDraw,
 * so setters only need to invalidate. Attaching to a window loads the tinted icon and installs an
 * AltitudeTouchListener bound to this view; the icon stays null, and is not drawn, until then.
 */
package com.fentavel.valrevik.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import astro.AngleUtils.toRadians
import com.fentavel.valrevik.android.R
import format.DegreeUtils
import kotlin.math.cos
import kotlin.math.sin
import ui.AltitudeTouchListener
import ui.ThemeUtils.loadTintedBitmap
import ui.ThemeUtils.themeColor

class AltitudeIndicatorView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Each paint property is a lambda, not a Paint, so it can refer to circleColor and the
     * thickness fields declared below them and picks up their latest values when called in onDraw.
     */
    val circlePaint = {
        Paint().also { paint ->
            paint.color = circleColor
            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = circleThickness
            paint.textSize = 15.0f
        }
    }

    val dotPaint = {
        Paint().also { paint ->
            paint.color = arcColor
            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.style = Paint.Style.FILL
        }
    }
    val textPaint = {
        Paint().also { paint ->
            paint.color = circleColor
            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.style = Paint.Style.FILL
            // Scaled by scaledDensity so labels follow the user's font-size setting.
            paint.textSize = 10.0f * context.resources.displayMetrics.scaledDensity
        }
    }

    val textPaintPrimary = {
        Paint().also { paint ->
            paint.color = arcColor
            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.style = Paint.Style.FILL
            paint.textSize = 10.0f * context.resources.displayMetrics.scaledDensity
        }
    }

    val textBounds = Rect()

    val valrevikPaint = {
        Paint().also { paint ->
            paint.color = arcColor
            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.strokeWidth = arcThickness
        }
    }

    val arcFillPaint = {
        Paint().also { paint ->
            paint.color = arcColor
            // 127 of 255 makes the wedge about half transparent, so the gauge lines stay visible
            // through it.
            paint.alpha = 127
            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.style = Paint.Style.FILL
        }
    }

    val arcStrokePaint = {
        Paint().also { paint ->
            paint.color = arcColor
            paint.flags = Paint.ANTI_ALIAS_FLAG
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = arcThickness
        }
    }

    private var icon: Bitmap? = null

    var circleColor: Int = Color.LTGRAY
        set(value) { field = value; requestLayout(); invalidate() }

    var arcColor: Int = themeColor(context)
        set(value) { field = value; requestLayout(); invalidate() }

    var circleThickness: Float = context.resources.displayMetrics.density * 3f / 3
        set(value) { field = value * context.resources.displayMetrics.density / 3
            requestLayout()
            invalidate()
        }

    var arcThickness: Float = context.resources.displayMetrics.density * 5f / 3
        set(value) { field = value * context.resources.displayMetrics.density / 3
            requestLayout()
            invalidate()
        }


    var altitudeADeg : Float = 20f
        set(value) {
            // Changes of 0.1° or less are dropped: setting 20.05 while at 20 keeps 20 and does not
            // redraw.
            if (Math.abs(field - value) > 0.1f) {
                field = value
                invalidate()
            }
        }

    var altitudeBDeg : Float = 85f
        set(value) {
            if (Math.abs(field - value) > 0.1f) {
                field = value
                invalidate()
            }
        }

    /**
     * null hides the pointer line and icon; any other change redraws.
     */
    var valrevikAltitude : Float? = null
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    private var hasValrevikUpdate = false
    private var pendingRedraw = false
    var listener: OnAltitudeSelectedListener? = null

    companion object {

        const val INITIAL_VALUE = 0
    }

    interface OnAltitudeSelectedListener {
        fun onAltitudeSelected(altitudeA: Double, altitudeB: Double)
    }


    /**
     * Loading the icon here rather than in the constructor means it exists only once the view is
     * attached; onDraw skips it while null.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        icon = loadTintedBitmap(context, R.drawable.ic_valrevik, R.color.colorPrimary)

        setOnTouchListener(AltitudeTouchListener(this))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.let {
            val circlePaint = circlePaint()
            val strokenFillPaint = arcStrokePaint()
            val fillPaint = arcFillPaint()
            val dotPaint = dotPaint()
            val textPaint = textPaint()
            val textPaintPrimary: Paint = textPaintPrimary()
            val valrevikPaint = valrevikPaint()

            // This local width shadows the view's width and holds the shorter side, so the gauge
            // fits in either orientation; getWidth() and getHeight() still give the full view
            // size.
            val width = Math.min(width, height)
            // Moves the origin to the gauge's corner. For a 1000×1000 view, x = 0 + 100 + 50 = 150
            // and y = 1000 × 0.5 + 500 − 100 − 50 = 850, so the radius-600 arc reaches up to y =
            // 250 and right to x = 750. getHeight() / 2 is integer division.
            canvas.translate(
                (getWidth() - width.toFloat()) / 2f + width.toFloat() * 0.1f + width.toFloat() * 0.05f,
                width.toFloat() * 0.5f + getHeight() / 2 - width.toFloat() * 0.1f - width.toFloat() * 0.05f)

            // axes
            canvas.drawLine(-width.toFloat() * 0.05f, 0f, width.toFloat() * (0.6f + 0.05f), 0f, circlePaint)
            // Screen y grows downward, so the vertical axis runs toward negative y; both axes
            // reach 0.65 of the side, past the 0.6 arc.
            canvas.drawLine(0f, width.toFloat() * 0.05f, 0f, -width.toFloat() * (0.6f + 0.05f), circlePaint)
            // drawArc angles run clockwise from +x, so a start of −90° and a sweep of 90° covers
            // the upper-right quadrant.
            canvas.drawArc(-width.toFloat() * 0.60f, -width.toFloat() * 0.60f, width.toFloat() * 0.60f, width.toFloat() * 0.60f,  -90f, 90f, false, circlePaint)

            // altitude range
            canvas.drawArc(-width.toFloat() * 0.60f, -width.toFloat() * 0.60f, width.toFloat() * 0.60f, width.toFloat() * 0.60f, -altitudeADeg, altitudeADeg - altitudeBDeg, false, strokenFillPaint)
            // Same arc with useCenter true closes it into a filled wedge. With A = 20 and B = 85,
            // it starts at −20° and sweeps −65°, ending at −85°, which is upward on screen.
            canvas.drawArc(-width.toFloat() * 0.60f, -width.toFloat() * 0.60f, width.toFloat() * 0.60f, width.toFloat() * 0.60f, -altitudeADeg, altitudeADeg - altitudeBDeg, true, fillPaint)

            // altitude A marker
            canvas.drawCircle(width.toFloat() * 0.60f * cos(toRadians(altitudeADeg)).toFloat(), -width.toFloat() * 0.60f * sin(toRadians(altitudeADeg)).toFloat(), 20f * context.resources.displayMetrics.density / 3f, dotPaint)
            // altitude B marker
            canvas.drawCircle(width.toFloat() * 0.60f * cos(toRadians(altitudeBDeg)).toFloat(), -width.toFloat() * 0.60f * sin(toRadians(altitudeBDeg)).toFloat(), 20f * context.resources.displayMetrics.density / 3f, dotPaint)

            // 0 angle numbers

            textPaint.getTextBounds("0", 0, 1, textBounds)
            // The height of "0" is used for every label's vertical centering, so all labels share
            // one baseline offset.
            val boundsHeight = textBounds.height()

            val zeroWidth = textPaint.measureText("0")
            // Labels sit at radius 0.7 of the side, 0.1 outside the arc. Each is centered on the
            // width of its text without the degree sign.
            canvas.drawText("0°", width.toFloat() * (0.6f + 0.1f) - zeroWidth / 2f, boundsHeight / 2f, textPaint)

            // 90 angle numbers

            val oneBoundsWidth = textPaint.measureText("90")
            canvas.drawText("90°", -oneBoundsWidth / 2f, -width.toFloat() * (0.6f + 0.1f) + boundsHeight / 2f, textPaint)

            // altitude angle for the A marker

            val angleStrA = DegreeUtils.format(altitudeADeg).toString() + "°"
            val boundsWidthA = textPaint.measureText(DegreeUtils.format(altitudeADeg).toString())
            // Minus sin puts positive altitudes above the horizontal axis, matching the marker
            // dots.
            canvas.drawText(angleStrA, width.toFloat() * cos(toRadians(altitudeADeg)).toFloat() * (0.6f + 0.1f) - boundsWidthA / 2f, -width.toFloat() * sin(toRadians(altitudeADeg)).toFloat() * (0.6f + 0.1f) + boundsHeight / 2f, textPaintPrimary)

            // altitude angle for the B marker

            val angleStrB = DegreeUtils.format(altitudeBDeg).toString() + "°"
            val boundsWidthB = textPaint.measureText(DegreeUtils.format(altitudeBDeg).toString())
            canvas.drawText(angleStrB, width.toFloat() * cos(toRadians(altitudeBDeg)).toFloat() * (0.6f + 0.1f) - boundsWidthB / 2f, -width.toFloat() * sin(toRadians(altitudeBDeg)).toFloat() * (0.6f + 0.1f) + boundsHeight / 2f, textPaintPrimary)

            // ValreVik altitude section
            valrevikAltitude?.let { altitude ->

                // pointing line and icon

                canvas.drawLine(width.toFloat() * (0.6f - 0.025f) * cos(toRadians(altitude)).toFloat(), -width.toFloat() * (0.6f - 0.025f) * sin(toRadians(altitude)).toFloat(),  width.toFloat() * 0.625f * cos(toRadians(altitude)).toFloat(), -width.toFloat() * 0.625f * sin(toRadians(altitude)).toFloat(), valrevikPaint)

                icon?.let {
                    // Subtracting half the bitmap size centers the icon on the point at radius
                    // 0.7. it.width / 2 is integer division.
                    canvas.drawBitmap(it, width.toFloat() * cos(toRadians(altitude)).toFloat() * (0.6f + 0.1f) - it.width / 2, -width.toFloat() * sin(toRadians(altitude)).toFloat() * (0.6f + 0.1f) - it.height / 2, valrevikPaint)
                }

                // dev mode ValreVik angle value text
                val debug = "store"
                if (debug == "dev") {
                    if (!altitude.isNaN()) {
                        val angleStr = DegreeUtils.format(altitude).toString() + "°"
                        val boundsWidth = textPaint.measureText(DegreeUtils.format(altitude).toString())
                        canvas.drawText(angleStr, width.toFloat() * cos(toRadians(altitude)).toFloat() * (0.6f + 0.1f) + width.toFloat() * 0.1f - boundsWidth,
                        -width.toFloat() * sin(toRadians(altitude)).toFloat() * (0.6f + 0.1f) + boundsHeight / 2f, textPaintPrimary)
                    }
                }
            }
        }

    }

}
