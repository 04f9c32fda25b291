/*
 * Draws a circular dial centred in the view. Around the ring sit four cardinal labels, and inside
 * it a grey full circle and a filled and stroked wedge from azimuthMinDeg to azimuthMaxDeg. A
 * marker disc with an icon sits at each bound, and when valrevikAzimuth is non-null a short tick
 * and a bitmap mark that bearing. Every angle is in degrees clockwise from the top. The three
 * angle setters call invalidate, so the next onDraw shows the new values. The icon, bitmap and
 * touch listener are set in onAttachedToWindow, and until then onDraw skips the markers and the
 * bitmap because they are null.
 */
package app.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ui.theme.ResourceBitmaps

class CompassView(context: Context) : View(context, null) {
    /**
     * scaledDensity includes the user's font scale, so every size multiplied by it grows with the
     * system font size and not only with screen density.
     */
    val density = context.resources.displayMetrics.scaledDensity

    var azimuthMinDeg: Float = 0.0f
        set(value) {
            field = value
            invalidate()
        }

    var azimuthMaxDeg: Float = 360.0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Null hides both the tick and the bitmap, and any change triggers a redraw.
     */
    var valrevikAzimuth: Float? = 0.0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * These labels have no invalidating setter, so changed text appears only on the next redraw
     * caused by something else.
     */
    var northDigitText: String = "N"
    var eastDigitText: String = "E"
    var southDigitText: String = "S"
    var westDigitText: String = "W"

    val arcFillPaint = Paint().apply {
        color = resources.getColor(2131099684, null)
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
    }

    val arcStrokePaint = Paint().apply {
        color = resources.getColor(2131100447, null)
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        strokeWidth = 12.0f * density
    }

    val coordinateSystemPaint = Paint().apply {
        color = 0xFF888888.toInt()
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        strokeWidth = 12.0f * density
    }

    val textPaint = Paint().apply {
        color = 0xFFCCCCCC.toInt()
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        textSize = 14.0f * density
        typeface = ResourcesCompat.getFont(context, 2131296258)
    }

    val indicatorBackgroundPaint = Paint().apply {
        color = 0xFF888888.toInt()
        style = Paint.Style.FILL
        flags = Paint.ANTI_ALIAS_FLAG
    }

    val needlePaint = Paint().apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.STROKE
        flags = Paint.ANTI_ALIAS_FLAG
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 2.0f * density
    }

    var indicatorDrawable: Drawable? = null
    var compassBitmap: Bitmap? = null
    /**
     * onDraw reuses this to measure the digit height each frame.
     */
    val textBounds = Rect()

    val animator = ValueAnimator.ofFloat()
    var hasPendingUpdate = false
    var isTouching = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        compassBitmap = ResourceBitmaps.load(context)
        // The bounds start at the origin, so onDraw shifts by half the intrinsic size to centre
        // the icon on each marker.
        indicatorDrawable = ContextCompat.getDrawable(context, 2131231135)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        setOnTouchListener(DialTouchHandler(this, 1))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // This skips drawing before layout has given the view a size.
        if (width <= 0 || height <= 0) return

        val minSize = Math.min(width, height)
        val centerX = width / 2.0f
        val centerY = height / 2.0f
        // The radius leaves a 48dp margin for labels and markers; for example, a 1080×1920 view at
        // density 3 gives 540 − 144 = 396.
        val radius = (minSize / 2.0f) - (48.0f * density)

        canvas.translate(centerX, centerY)

        // The bounds of "0" supply one text height that is used for all four labels, whatever
        // their actual glyphs.
        val digitText = "0"
        textPaint.getTextBounds(digitText, 0, digitText.length, textBounds)
        val textHeight = textBounds.height().toFloat()
        val nWidth = textPaint.measureText(northDigitText)
        val eWidth = textPaint.measureText(eastDigitText)
        val sWidth = textPaint.measureText(southDigitText)
        val wWidth = textPaint.measureText(westDigitText)

        // The label is centred horizontally, and its baseline sits in a 16dp slot 24dp beyond the
        // top of the ring; with density 3, textHeight 30 and radius 396 that gives −(48 − 30)/2 −
        // 396 − 72 = −477.
        canvas.drawText(
            northDigitText,
            -nWidth / 2.0f,
            -(16.0f * density - textHeight) / 2.0f - radius - (24.0f * density),
            textPaint
        )

        // The label is centred in a 16dp slot starting 24dp right of the ring, and textHeight / 2
        // puts the glyph's middle on the horizontal axis.
        canvas.drawText(
            eastDigitText,
            (16.0f * density - eWidth) / 2.0f + radius + (24.0f * density),
            textHeight / 2.0f,
            textPaint
        )

        // Adding textHeight moves the baseline down so the top of the glyph, rather than its
        // baseline, lies below the ring gap.
        canvas.drawText(
            southDigitText,
            -sWidth / 2.0f,
            (16.0f * density - textHeight) / 2.0f + textHeight + radius + (24.0f * density),
            textPaint
        )

        // This mirrors the east label: subtracting wWidth makes the text end at the mirrored slot
        // position on the left.
        canvas.drawText(
            westDigitText,
            -wWidth - (16.0f * density - wWidth) / 2.0f - radius - (24.0f * density),
            textHeight / 2.0f,
            textPaint
        )

        // A non-positive span wraps around past north.
        val effectiveMax = azimuthMaxDeg - azimuthMinDeg
        // With min 300 and max 60 the span is −240, so the sweep is 120 and runs from 300 through
        // north to 60; equal bounds give a full 360 circle.
        val sweepAngle = if (effectiveMax <= 0.0f) (360.0f + effectiveMax) else effectiveMax

        // The full circle is drawn first so the wedge fill and stroke overlay it.
        canvas.drawOval(-radius, -radius, radius, radius, coordinateSystemPaint)
        // Canvas arcs start at 3 o'clock while azimuth 0 is up, hence the −90. useCenter true
        // fills a pie, while the next call with false strokes only the outer arc.
        canvas.drawArc(-radius, -radius, radius, radius, azimuthMinDeg - 90.0f, sweepAngle, true, arcFillPaint)
        canvas.drawArc(-radius, -radius, radius, radius, azimuthMinDeg - 90.0f, sweepAngle, false, arcStrokePaint)

        val drawable = indicatorDrawable
        if (drawable != null) {
            val drawableWidth = drawable.intrinsicWidth
            val drawableHeight = drawable.intrinsicHeight
            val circleRadius = 16.0f * resources.displayMetrics.scaledDensity

            // Rotating about the centre and then translating up by radius places the marker on the
            // ring at that bearing, since positive Canvas rotation is clockwise like the arc;
            // restoring to save1 returns the canvas to the centred state for the next marker.
            val minRotation = azimuthMinDeg
            val save1 = canvas.save()
            canvas.rotate(minRotation, 0.0f, 0.0f)
            val save2 = canvas.save()
            canvas.translate(0.0f, -radius)
            canvas.drawCircle(0.0f, 0.0f, circleRadius, indicatorBackgroundPaint)
            val save3 = canvas.save()
            canvas.translate(-(drawableWidth / 2.0f), -(drawableHeight / 2.0f))
            drawable.draw(canvas)
            canvas.restoreToCount(save3)
            canvas.restoreToCount(save2)
            canvas.restoreToCount(save1)

            // The raw azimuthMaxDeg is used, so the marker lands at the wedge's end even when the
            // span wraps past north.
            val maxRotation = azimuthMaxDeg
            val save4 = canvas.save()
            canvas.rotate(maxRotation, 0.0f, 0.0f)
            val save5 = canvas.save()
            canvas.translate(0.0f, -radius)
            canvas.drawCircle(0.0f, 0.0f, circleRadius, indicatorBackgroundPaint)
            val save6 = canvas.save()
            canvas.translate(-(drawableWidth / 2.0f), -(drawableHeight / 2.0f))
            drawable.draw(canvas)
            canvas.restoreToCount(save6)
            canvas.restoreToCount(save5)
            canvas.restoreToCount(save4)
        }

        val azimuth = valrevikAzimuth
        if (azimuth != null) {
            // The ring stroke is 12dp wide and covers radius ± 6dp, so this tick spans 12dp to
            // 18dp beyond the radius, just outside the ring.
            val outerRadius = radius + 18.0f * density
            val innerRadius = radius + 12.0f * density
            val angle = azimuth.toDouble()

            // sin gives x and −cos gives y, so 0° points to (0, −r) at the top and 90° to (r, 0)
            // at the right, which is clockwise like the arcs.
            val lineEndX = Math.sin(angle * Math.PI / 180).toFloat() * outerRadius
            val lineEndY = -Math.cos(angle * Math.PI / 180).toFloat() * outerRadius
            val lineStartX = Math.sin(angle * Math.PI / 180).toFloat() * innerRadius
            val lineStartY = -Math.cos(angle * Math.PI / 180).toFloat() * innerRadius

            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, needlePaint)

            val bitmap = compassBitmap
            if (bitmap != null) {
                val padding = 32.0f * density
                // The bitmap is centred 32dp outside the ring on the same bearing; bitmap.width /
                // 2 is integer division.
                val x = (Math.sin(Math.toRadians(angle)) * (radius + padding) - bitmap.width / 2).toFloat()
                val y = (-Math.cos(Math.toRadians(angle)) * (radius + padding) - bitmap.height / 2).toFloat()
                canvas.drawBitmap(bitmap, x, y, null)
            }
        }
    }

    var listener: AnalyticsLogger? = null
}
