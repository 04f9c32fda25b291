/*
 * Draws a compass dial for the valreVik: a circle with sixteen ticks, N/E/S/W labels, a shaded
 * sector from azimuthMinDeg clockwise to azimuthMaxDeg with a dot at each end, and a marker plus a
 * tinted icon at valrevikAzimut. Azimuths are degrees clockwise from north, which is the top of
 * the view. Setting the azimuths or an appearance property schedules a redraw or a layout, and
 * onDraw builds every paint again from the current properties, so no other state has to be kept in
 * step. The icon bitmap and the touch listener are set only once the view is attached to a window.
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
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.android.R
import format.AngleFormatter
import geometry.AngleUtils
import ui.AzimuthTouchListener
import ui.ThemeUtils
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Compass showing the allowed azimuth range and the current azimuth of the valreVik.
 * Touch handling is delegated to [AzimuthTouchListener]; this view draws the compass.
 */
class AzimuthIndicatorView : View {
    /**
     * Each change of 0.1° or less is ignored, so small jitter from the valreVik does not cause
     * redraws.
     */
    companion object { const val DEFAULT_FLAG = 0 }

    // --- Listener and valreVik bitmap -----------------------------------------------------------

    var listener: AzimuthListener? = null
    /**
     * Tinted icon drawn at the current azimuth; it stays null until onAttachedToWindow runs.
     */
    private var bitmap: Bitmap? = null

    var azimuthMinDeg = 0f
        set(value) { if (abs(field - value) > 0.1f) { field = value; invalidate() } }
    var azimuthMaxDeg = 360f
        set(value) { if (abs(field - value) > 0.1f) { field = value; invalidate() } }
    /**
     * Any change, including to or from null, triggers a redraw; null hides the marker, the icon
     * and the value. It starts at 190° until set.
     */
    var valrevikAzimut: Float? = 190f
        set(value) { if (field != value) { field = value; invalidate() } }

    var pendingRedraw = false
    var layoutDone = false

    // --- Appearance ----------------------------------------------------------------------------

    var circleColor: Int = Color.LTGRAY
        set(value) { field = value; requestLayout() }
    /**
     * The color setters only request a layout; the paint lambdas read these fields at draw time,
     * so a new color shows on the next draw.
     */
    var arcColor: Int = ThemeUtils.accentColor(context)
        set(value) { field = value; requestLayout() }
    /**
     * The stored value is the given number scaled by density / 3, and the initial value goes
     * through the same scaling: on a density-3 screen 5 stays 5 px, while on density 2 it becomes
     * about 3.33 px.
     */
    var circleThickness: Float = 3f * resources.displayMetrics.density / 3
        set(value) { field = value * resources.displayMetrics.density / 3; requestLayout() }
    var arcThickness: Float = 5f * resources.displayMetrics.density / 3
        set(value) { field = value * resources.displayMetrics.density / 3; requestLayout() }

    /**
     * Reused by getTextBounds for "0" in onDraw; its height is used to center the compass labels
     * vertically.
     */
    private val textBounds = Rect()

    // Paints are created anew on every draw so that color and thickness changes apply.
    val circlePaint: () -> Paint = {
        Paint().apply {
            color = this@AzimuthIndicatorView.circleColor
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeWidth = circleThickness
            textSize = 15f
        }
    }
    val dotPaint: () -> Paint = {
        Paint().apply {
            color = this@AzimuthIndicatorView.arcColor
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
        }
    }
    val textPaint: () -> Paint = {
        Paint().apply {
            color = this@AzimuthIndicatorView.circleColor
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            textSize = 10f * context.resources.displayMetrics.scaledDensity
        }
    }
    val textPaintPrimary: () -> Paint = {
        Paint().apply {
            color = this@AzimuthIndicatorView.arcColor
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            textSize = 10f * context.resources.displayMetrics.scaledDensity
        }
    }
    val valrevikPaint: () -> Paint = {
        Paint().apply {
            color = this@AzimuthIndicatorView.arcColor
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = this@AzimuthIndicatorView.arcThickness
        }
    }
    val arcFillPaint: () -> Paint = {
        Paint().apply {
            color = this@AzimuthIndicatorView.arcColor
            // Half opacity, so the circle and ticks drawn before the sector stay visible through
            // it.
            alpha = 127
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
        }
    }
    val arcStrokePaint: () -> Paint = {
        Paint().apply {
            color = this@AzimuthIndicatorView.arcColor
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            strokeWidth = this@AzimuthIndicatorView.arcThickness
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Until the view is attached, bitmap is null and the valreVik icon is not drawn.
        bitmap = ThemeUtils.tintedBitmap(context, R.drawable.ic_valrevik, R.color.colorPrimary)
        // Runs on every attach, so each attach replaces the previous touch listener and bitmap.
        setOnTouchListener(AzimuthTouchListener(this))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        // The arc thickness is subtracted so the arc stroke is not clipped at the edges. size is
        // then the smaller remaining side, and it scales every radius below.
        val width = width - arcThickness
        val height = height - arcThickness
        if (width <= 0 || height <= 0) return

        val size = if (width < height) width else height
        // Moves the origin to the view center; every coordinate below is relative to it, with y
        // growing downward.
        canvas.translate(this.width / 2f, this.height / 2f)

        val circlePaint = circlePaint()
        val textPaint = textPaint()
        val arcFillPaint = arcFillPaint()
        val arcStrokePaint = arcStrokePaint()
        val dotPaint = dotPaint()
        val valrevikPaint = valrevikPaint()
        val textPaintPrimary = textPaintPrimary()

        // Draw circle and tick marks
        val circle = size * 0.7f
        val divisions = 16
        canvas.drawOval(
            -circle / 2,
            -circle / 2,
            circle / 2,
            circle / 2,
            circlePaint
        )

        // Labels, sector, dots and marker are drawn inside the last iteration, and then the loop
        // breaks, so they appear once and on top of all the ticks.
        for (i in 0 until divisions) {
            // Ticks are 22.5° apart; i % 4 == 0 picks the four cardinal ticks, which are 0.1 *
            // size long, while the others are 0.05 * size long, all centered on the circle radius
            // 0.35 * size.
            val mult = if (i % (divisions / 4) == 0) 1f else 0.5f

            // With a negative radius, i = 0 gives sin 0 and cos 1, so the first tick sits at the
            // top and the ticks proceed clockwise.
            canvas.drawLine(
                sin(Math.PI * i / (divisions / 2)).toFloat() * (-0.35f - 0.1f * mult / 2f) * size,
                cos(Math.PI * i / (divisions / 2)).toFloat() * (-0.35f - 0.1f * mult / 2f) * size,
                sin(Math.PI * i / (divisions / 2)).toFloat() * (-0.35f + 0.1f * mult / 2f) * size,
                cos(Math.PI * i / (divisions / 2)).toFloat() * (-0.35f + 0.1f * mult / 2f) * size,
                circlePaint
            )

            // after the last tick: draw cardinal direction labels
            if (i + 1 >= divisions) {
                textPaint.getTextBounds("0", 0, 1, textBounds);
                val ctx = ValreVikApplication.getInstance().applicationContext;
                val fontSize = textBounds.height().toFloat()
                val n = ctx.getText(R.string.explore_objectinfo_n).toString()
                val e = ctx.getText(R.string.explore_objectinfo_e).toString()
                val s = ctx.getText(R.string.explore_objectinfo_s).toString()
                val w = ctx.getText(R.string.explore_objectinfo_w).toString()
                val widthN = textPaint.measureText(n)
                val widthE = textPaint.measureText(e)
                val widthS = textPaint.measureText(s)
                val widthW = textPaint.measureText(w)

                // Each label is centered horizontally on its own width and vertically on half the
                // digit height, at 0.45 * size from the center, just outside the circle.
                canvas.drawText(n, - widthN / 2, fontSize / 2f - 0.45000002f * size, textPaint)
                canvas.drawText(e, - widthE / 2 + 0.45000002f * size, fontSize / 2f, textPaint)
                canvas.drawText(s, - widthS / 2, fontSize / 2f + 0.45000002f * size, textPaint)
                canvas.drawText(w, - widthW / 2 - 0.45000002f * size, fontSize / 2f, textPaint)

                // draw max & min azimuth arc fill and stroke
                val arcWidthDeg = azimuthMaxDeg - azimuthMinDeg
                // Sweep of the sector, clockwise from azimuthMinDeg. A range that crosses north
                // comes out negative and has 360 added: min 300 and max 60 give -240 + 360 = 120°.
                // Equal min and max give 0, which becomes a full 360° circle.
                val arcStartDeg = if (arcWidthDeg <= 0f) arcWidthDeg + 360 else arcWidthDeg

                // drawArc counts angles clockwise from 3 o'clock, so subtracting 90° puts azimuth
                // 0 at the top. The fill includes the center and makes a pie wedge; the stroke
                // below does not, so it outlines only the rim.
                canvas.drawArc(
                    -circle / 2,
                    -circle / 2,
                    circle / 2,
                    circle / 2,
                    azimuthMinDeg - 90f,
                    arcStartDeg,
                    true,
                    arcFillPaint
                )
                canvas.drawArc(
                    -circle / 2,
                    -circle / 2,
                    circle / 2,
                    circle / 2,
                    azimuthMinDeg - 90f,
                    arcStartDeg,
                    false,
                    arcStrokePaint
                )

                // draw max & min azimuth dots
                val dotRadius = 20f * ctx.resources.displayMetrics.density / 3.0f

                // cos(a - 90°) equals sin a and -sin(a + 90°) equals -cos a, so each dot sits at
                // (r sin a, -r cos a): azimuth 0 lands at the top and 90 at the right.
                canvas.drawCircle(
                    circle / 2 * cos(AngleUtils.toRadians(azimuthMinDeg - 90f)).toFloat(),
                    -circle / 2 * sin(AngleUtils.toRadians(azimuthMinDeg + 90f)).toFloat(),
                    dotRadius,
                    dotPaint
                )
                canvas.drawCircle(
                    circle / 2 * cos(AngleUtils.toRadians(azimuthMaxDeg - 90f)).toFloat(),
                    -circle / 2 * sin(AngleUtils.toRadians(azimuthMaxDeg + 90f)).toFloat(),
                    dotRadius,
                    dotPaint
                )

                // draw actual azimuth line
                val tr = valrevikAzimut ?: return
                // When valrevikAzimut is null, the method has already returned, so the marker, icon
                // and value are not drawn. The marker spans the circle radius ± size / 30.
                val lineLength = 0.1f * size / 3.0f
                val lineLeft = circle / 2 - lineLength
                val lineRight = circle / 2 + lineLength

                // Uses the same angle mapping as the dots, drawn as a radial segment that crosses
                // the circle.
                canvas.drawLine(
                    lineLeft * cos(AngleUtils.toRadians(tr - 90f)).toFloat(),
                    lineLeft * -sin(AngleUtils.toRadians(tr + 90f)).toFloat(),
                    lineRight * cos(AngleUtils.toRadians(tr - 90f)).toFloat(),
                    lineRight * -sin(AngleUtils.toRadians(tr + 90f)).toFloat(),
                    valrevikPaint
                )

                // The icon is centered on the point at radius 0.45 * size in the azimuth
                // direction, the same radius as the labels; while there is no bitmap yet, only the
                // line is drawn.
                bitmap?.let {
                    canvas.drawBitmap(
                        it,
                        0.45000002f * size * cos(AngleUtils.toRadians(tr - 90f)).toFloat() - it.width / 2,
                        0.45000002f * size * -sin(AngleUtils.toRadians(tr + 90f)).toFloat() - it.height / 2,
                        valrevikPaint
                    )
                }

                // the azimuth value is only printed in dev builds
                val debug = "store" == "dev"
                if (debug && !tr.isNaN()) {
                    val text = AngleFormatter.format(tr).toString()
                    val len = textPaint.measureText(text)
                    val text2 = AngleFormatter.format(tr).toString() + "°"

                    canvas.drawText(
                        text2,
                        0.45000002f * size * cos(AngleUtils.toRadians(tr - 90f)).toFloat() +
                                0.1f * size * cos(AngleUtils.toRadians(tr)).toFloat() -
                                len / 2,
                        0.45000002f * size * -sin(AngleUtils.toRadians(tr + 90f)).toFloat() +
                                0.1f * size * sin(AngleUtils.toRadians(tr)).toFloat() + fontSize / 2f,
                        textPaintPrimary
                    )
                }
                break
            }
        }
    }

    /**
     * A functional interface, so a lambda can be assigned to listener; this view never calls it
     * itself.
     */
    fun interface AzimuthListener { fun onPointSelected(arg1: Double, arg2: Double) }
}
