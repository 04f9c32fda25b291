/*
 * Custom View that draws a quarter-circle dial from 0° to 90°, with a shaded wedge between two
 * altitudes and an icon marker at each end. It also draws axis labels and, when set, a tick and a
 * bitmap at a third altitude. Each altitude setter calls invalidate, so onDraw reruns with the new
 * angles. The bitmap, drawable and touch handler are set in onAttachedToWindow, and onDraw skips
 * the markers or bitmap while they are null.
 */
package app.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withSave
import app.R
import app.ui.theme.ResourceBitmaps
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class TelescopeView(context: Context) : View(context, null) {
    /**
     * scaledDensity includes the font scale, so every stroke, offset and text size below grows
     * with the user's font setting.
     */
    private val density = context.resources.displayMetrics.scaledDensity

    private var bitmap: Bitmap? = null

    private var drawable: Drawable? = null

    var dragging = false
    var animating = false

    val coordinateSystemPaint = Paint().apply {
        color = Color.BLACK
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = density * 12
    }

    val arcFillPaint = Paint().apply {
        color = resources.getColor(R.color.transparent_blue, null)
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
    }

    val arcStrokePaint = Paint().apply {
        color = resources.getColor(R.color.blue, null)
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        strokeWidth = density * 12
    }

    val textPaint = Paint().apply {
        color = Color.LTGRAY
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        textSize = density * 14
        typeface = ResourcesCompat.getFont(context, R.font.inter_regular)
    }

    private val textBounds = Rect()

    val indicatorBackgroundPaint = Paint().apply {
        color = Color.GRAY
        style = Paint.Style.FILL
        flags = Paint.ANTI_ALIAS_FLAG
    }

    private val pointerPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        flags = Paint.ANTI_ALIAS_FLAG
        strokeCap = Paint.Cap.ROUND
        strokeWidth = density * 2
    }

    var altitudeADeg: Float = 20f
        set(value) {
            field = value
            invalidate()
        }

    var altitudeBDeg: Float = 85f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Null hides the tick and bitmap.
     */
    var valrevikAltitude: Float? = 45f
        set(value) {
            field = value
            invalidate()
        }

    var listener: Callback2? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        bitmap = ResourceBitmaps.load(context)

        drawable = ContextCompat.getDrawable(context, app.R.drawable.valrevik)
        // Bounds start at the origin, which is why onDraw shifts by half the width and height to
        // center the icon.
        drawable?.setBounds(0, 0, drawable!!.intrinsicWidth, drawable!!.intrinsicHeight)

        setOnTouchListener(DialTouchHandler(this, 0))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The dial fits the largest centered square. For example, a 1000×600 view gives d = 600,
        // startLeft = 200 and bottom = 600.
        val d = min(width, height).toFloat()
        val startLeft = (width - d) / 2
        val bottom = height - (height - d) / 2

        val radius = d - density * (64 + 64)

        // Moves the origin to the dial's corner, 48 units inside the square's bottom-left.
        // Everything after this is drawn around (0,0), with y growing downward.
        canvas.translate(startLeft + density * 48, bottom - density * 48)

        // The negative radius serves as the left and top of the oval bounds, and later as the y of
        // the arc's top point.
        val rect = -radius
        canvas.drawArc(rect, rect, radius, radius, -90f, 90f, false, coordinateSystemPaint)

        // Canvas angles run clockwise, so they are negated. With A = 20 and B = 85, the wedge
        // starts at −20° and sweeps −65° to −85°, which is 20° to 85° above the horizontal.
        canvas.drawArc(rect, rect, radius, radius, -altitudeADeg, altitudeADeg - altitudeBDeg, true, arcFillPaint)

        canvas.drawArc(rect, rect, radius, radius, -altitudeADeg, altitudeADeg - altitudeBDeg, false, arcStrokePaint)

        if (drawable != null) {
            val w = drawable!!.intrinsicWidth
            val h = drawable!!.intrinsicHeight
            val r = density * 16

            canvas.withSave {
                // Rotating by 90 − A carries the top point (0, rect) onto the arc at altitude A.
                // For example, A = 20 rotates it 70° clockwise.
                rotate(90f - altitudeADeg, 0f, 0f)

                withSave {
                    translate(0f, rect)

                    drawCircle(0f, 0f, r, indicatorBackgroundPaint)

                    withSave {
                        translate(-w / 2f, -h / 2f)

                        drawable!!.draw(canvas)
                    }
                }
            }

            canvas.withSave {
                rotate(90f - altitudeBDeg, 0f, 0f)

                withSave {
                    translate(0f, rect)

                    drawCircle(0f, 0f, r, indicatorBackgroundPaint)

                    withSave {
                        translate(-w / 2f, -h / 2f)

                        drawable!!.draw(canvas)
                    }
                }
            }
        }

        // Half the height of a digit is added to each label's y, so the labels sit vertically
        // centered on their anchor points.
        textPaint.getTextBounds("0", 0, "0".length, textBounds)

        val horTextHeight = textBounds.height()
        val horZeroHalf = (horTextHeight / 2f)

        val p0 = "0°"
        val horZero = textPaint.measureText(p0)

        val p90 = "90°"
        val horNinety = textPaint.measureText(p90)

        // 0° is centered under the arc's right end; 90° ends 16 units left of the arc's top point.
        canvas.drawText(p0, radius - horZero / 2, density * 24 + horZeroHalf, textPaint)
        canvas.drawText(p90, -horNinety - density * 16, rect + horZeroHalf, textPaint)

        valrevikAltitude?.let {
            val deg = it.toDouble()
            // Sine is negated for y because screen y grows downward. For 45°, the tick runs from
            // 16 to 24 units outside the arc, up and to the right.
            val rad = Math.PI * deg / 180f

            val cos = cos(rad).toFloat()
            val sin = sin(rad).toFloat()

            val s = density * 16 + radius
            val e = density * 24 + radius
            canvas.drawLine(cos * s, -sin * s, cos * e, -sin * e, pointerPaint)

            // The bitmap is centered 48 units beyond the radius along the same angle. For example,
            // with radius 472, density 1 and 45°, the center is at about (367.7, −367.7).
            bitmap?.let {
                val horData = cos(Math.toRadians(deg))
                val vertData = -sin(Math.toRadians(deg))

                val x = horData * (radius + density * 48)
                val y = vertData * (radius + density * 48)
                canvas.drawBitmap(it, (x - it.width / 2).toFloat(), (y - it.height / 2).toFloat(), null)
            }
        }
    }
}
