/*
 * Draws a circular sky chart: a textured disc, closed outlines filled with a second texture and
 * stroked, dashed and solid line pairs, coloured dots for catalogue objects, and red rotating
 * crosshair markers on top. Every drawable position comes from one flat list, points, read in
 * fixed segments: path outline, dashed pairs, solid pairs, extraObjects, then objects. onDraw
 * draws nothing unless the list length equals the sum of those segment sizes. Positions are scaled
 * from projection units to pixels by the chart radius and viewAngle, flipped in y and, when
 * rotation is on and a location is known, turned by an angle from GnomonicProjection for the
 * current time. launchProjection computes such points on a background dispatcher and hands them
 * back on the main thread, and rotationAnimator keeps invalidating the view until it is detached.
 */
package app.constellation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.withClip
import app.location2.NetworkTimeSync
import app.location2.UniLocationManager
import app.onboarding2.Position
import app.util.Angle
import com.fentavel.valrevik.datamodel.UniStaticObjectInfo
import com.fentavel.valrevik.utils.GnomonicProjection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import reflect.StringUtils
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class ConstellationView(context: Context) :
    View(context, null) {
    /**
     * onDraw synchronizes on the view itself, not on this object.
     */
    private val lock = Any()
    /**
     * When false, or when no location is available, the rotation angle is zero and the chart is
     * drawn with only the y flip.
     */
    var constellationIsRotating = true
    var bgColor = 0
    /**
     * The three counts are the lengths of the first three segments of points, in this order: path
     * outline, then extraPointCount dashed-line points, then labelPointCount solid-line points;
     * the last two are read as consecutive (start, end) pairs.
     */
    var pathPointCount = 0
    var labelPointCount = 0
    var extraPointCount = 0
    /**
     * Passed as floats to GnomonicProjection to get the frame's rotation angle.
     */
    var centerRa = 0.0
    var centerDec = 0.0
    /**
     * In degrees; onDraw turns it into the scale from projection units to pixels, so a larger
     * angle fits more sky into the same circle.
     */
    var viewAngle = 0.0
    var callbackPrimary: BearingResult? = null
    var callbackSecondary: BearingResult? = null
    /**
     * Degree offset added to the angles of the four marker spikes.
     */
    var rotationDegrees = 0f
    /**
     * The sizes of extraObjects and objects set the last two segments of points, extraObjects
     * first; a null entry fails the cast in onDraw.
     */
    var objects = ArrayList<UniStaticObjectInfo?>()
    var extraObjects = ArrayList<UniStaticObjectInfo?>()
    /**
     * Projected coordinates with y pointing up; onDraw flips y for screen space.
     */
    var points = ArrayList<PointF>()
    /**
     * Same projected units as points, but drawn after the circle clip is released, so markers can
     * show outside the chart.
     */
    var markers = ArrayList<PointF>()
    /**
     * Runs 0 to 360 over 5 s and repeats forever; its only listener requests a redraw, so it
     * drives a continuous redraw loop.
     */
    val rotationAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
        interpolator = LinearInterpolator()
        duration = 5_000
        repeatCount = ValueAnimator.INFINITE
    }
    /**
     * Both paths are reused across frames and reset before being rebuilt in onDraw.
     */
    val linePath = Path()
    val circlePath = Path()
    val primaryPaint = Paint().apply {
        color = context.resources.getColor(R.color.theme_font, null)
        style = Paint.Style.STROKE
        // Stroke widths here and below are in scaled pixels, so 1f is one sp.
        strokeWidth = 1f * context.resources.displayMetrics.scaledDensity
        flags = Paint.ANTI_ALIAS_FLAG
    }

    val dashedPaint = Paint().apply {
        color = context.resources.getColor(R.color.theme_font, null)
        style = Paint.Style.STROKE
        strokeWidth = 1f * context.resources.displayMetrics.scaledDensity
        flags = Paint.ANTI_ALIAS_FLAG
        // Dashes and gaps are 10 px each, not scaled by density.
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }
    val gridPaint = Paint().apply {
        color = Color.LTGRAY
        style = Paint.Style.STROKE
        strokeWidth = 0.5f * context.resources.displayMetrics.scaledDensity
        flags = Paint.ANTI_ALIAS_FLAG
    }
    /**
     * Its colour is reassigned for each object just before that object's dot is drawn.
     */
    val objectFillPaint = Paint().apply {
        style = Paint.Style.FILL
        flags = Paint.ANTI_ALIAS_FLAG
    }
    val markerPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 2.5f * context.resources.displayMetrics.scaledDensity
        flags = Paint.ANTI_ALIAS_FLAG
        textSize = 10f * context.resources.displayMetrics.scaledDensity
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Transparent until the factory sets it to bgColor; it fills the outline before the inner
     * texture is drawn over it.
     */
    val backgroundPaint = Paint().apply {
        color = Color.TRANSPARENT
        style = Paint.Style.FILL
    }
    /**
     * The paints below read these values only at construction, so later assignments change nothing
     * on screen until the paints are updated, as the factory does.
     */
    var colorPrimary = context.resources.getColor(R.color.theme_font, null)
    var borderColor = Color.LTGRAY
    var innerTextureColor = Color.LTGRAY
    var textureColor = Color.GRAY
    var objectColor = Color.WHITE

    /**
     * The tinted bitmap is tiled in both directions; if the drawable cannot be loaded no shader is
     * set and the paint keeps its default colour.
     */
    val innerTexturePaint = Paint().apply {
        style = Paint.Style.FILL
        loadTintedBitmap(context, R.drawable.constellation_inner_texture, innerTextureColor)?.let {
            this.shader = BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }
    }

    val texturePaint = Paint().apply {
        style = Paint.Style.FILL
        loadTintedBitmap(context, R.drawable.constellation_texture, textureColor)?.let {
            this.shader = BitmapShader(it, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }
    }


    init {
        rotationAnimator.addUpdateListener {
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the endless animator so it no longer invalidates a view that has left the window.
        rotationAnimator.cancel()
    }

    /**
     * Works out the frame's rotation outside the lock, then draws texture, outlines, lines and
     * dots inside a circular clip, and the markers on top without the clip.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Read once before drawing, so one frame uses a single viewAngle.
        val rotateToLock = viewAngle
        val location = UniLocationManager.STATE.getInstance().currentLocation
        val time = NetworkTimeSync.STATE.getInstance().currentSeconds()
        // Rotation only applies when enabled and a location exists; a null result from
        // GnomonicProjection also falls back to zero.
        val relativeRotationAngle = if (constellationIsRotating && location != null) {
            GnomonicProjection.getRelativeRotationAngle(
                Angle(centerRa.toFloat()),
                Angle(centerDec.toFloat()),
                Angle(location.latitude.toFloat()),
                Angle(location.longitude.toFloat()),
                time
            ) ?: Angle(0f)
        } else {
            Angle(0f)
        }
        // Computed once per frame; each point (x, y) becomes (x·cosA + y·sinA, −y·cosA + x·sinA),
        // the y flip followed by a turn by the angle; at 90° the point (1, 0) maps to (0, 1),
        // straight down on screen.
        val cosA = cos(relativeRotationAngle.radians).toFloat()
        val sinA = sin(relativeRotationAngle.radians).toFloat()


        // The lists and counts are read under the view's monitor for the whole drawing pass.
        synchronized(this) {
            try {
                if (width == 0 || height == 0) return
                // Example: 10 path points, 4 dashed, 6 solid, 3 extraObjects and 5 objects require
                // exactly 28 points; any other size skips the whole frame.
                if (points.size != pathPointCount + extraPointCount + labelPointCount + objects.size + extraObjects.size) return
                val scaledDensity =
                    resources.displayMetrics.scaledDensity  // Get the scale density of the device
                // From here on (0, 0) is the view centre, which is where projection coordinates
                // are drawn from.
                canvas.translate(width / 2f, height / 2f)
                // A 5% margin keeps the chart inside the view.
                val maxWidth = width * 0.95f
                val maxHeight = height * 0.95f

                val angleRadians = Math.toRadians(rotateToLock)
                val tanOverTwo = tan(angleRadians * 1.025)
                val diameter = minOf(maxWidth, maxHeight)

                val radius = diameter / 2.0
                // A projected value of tan(viewAngle × 1.025) lands on the circle edge; e.g.
                // viewAngle 45 gives tan(46.125°) ≈ 1.040, and on a 400×600 view the diameter is
                // min(380, 570) = 380, the radius 190 and scaleFactor ≈ 182.7.
                val scaleFactor = radius / tanOverTwo

                circlePath.reset()
                circlePath.addCircle(0f, 0f, radius.toFloat(), Path.Direction.CW)
                circlePath.close()

                // Everything in this block is clipped to the chart circle.
                canvas.withClip(circlePath) {
                    // Fills the whole clipped disc with the outer texture.
                    drawPaint(texturePaint)

                    linePath.reset()
                    // With fewer than two path points linePath stays empty, so the three drawPath
                    // calls below draw nothing.
                    if (pathPointCount > 1) {
                        // Move to the starting point, scaled and centered
                        val rotatedX = points[0].x * cosA - (-points[0].y * sinA)
                        val rotatedY = -points[0].y * cosA + points[0].x * sinA
                        val lastScaledPoint = PointF(
                            (rotatedX * scaleFactor).toFloat(),
                            (rotatedY * scaleFactor).toFloat()
                        )
                        linePath.moveTo(lastScaledPoint.x, lastScaledPoint.y)
                        // One third of the chart diameter; for the 380 px example a jump over
                        // about 126.7 px starts a new outline.
                        val fixedBreakScale = minOf(maxWidth, maxHeight) / 3
                        // Draw lines for the rest of the points
                        for (i in 1 until pathPointCount) {
                            val scaledX = points[i].x * cosA - (-points[i].y * sinA)
                            val scaledY = -points[i].y * cosA + points[i].x * sinA
                            val scaledPoint = PointF(
                                (scaleFactor * scaledX).toFloat(),
                                (scaleFactor * scaledY).toFloat()
                            )

                            // Compute distance between last and current point
                            val dx = lastScaledPoint.x - scaledPoint.x
                            val dy = lastScaledPoint.y - scaledPoint.y
                            val distance = sqrt(dx * dx + dy * dy)

                            // A long jump marks the start of a separate figure, so the current
                            // subpath is closed instead of drawing a line across the chart.
                            if (distance > fixedBreakScale)
                            {
                                linePath.close() // End current shape
                                linePath.moveTo(
                                    scaledPoint.x,
                                    scaledPoint.y
                                ) // Move for the new shape
                            } else {
                                linePath.lineTo(scaledPoint.x, scaledPoint.y) // Continue drawing
                            }
                            // Updated in both branches, so each distance is measured from the
                            // previous point, not from the start of the subpath.
                            lastScaledPoint.x = scaledPoint.x
                            lastScaledPoint.y = scaledPoint.y
                        }
                        // Closes the last figure, which the loop never closes itself.
                        linePath.close()
                    }

                    // Order matters: background fill, then inner texture over it, then the
                    // grid-coloured stroke on top, all using the same outline.
                    drawPath(linePath, backgroundPaint)
                    drawPath(linePath, innerTexturePaint)
                    drawPath(linePath, gridPaint)


                    // Draw the dashed lines
                    for (i in pathPointCount until pathPointCount + extraPointCount step 2) {
                        // Scale and center the points before drawing
                        val rotatedX0 = points[i].x * cosA - (-points[i].y * sinA)
                        val rotatedY0 = -points[i].y * cosA + points[i].x * sinA
                        val scaledPoint0 = PointF(
                            (scaleFactor * rotatedX0).toFloat(),
                            (scaleFactor * rotatedY0).toFloat()
                        )
                        // The loop steps by two, so points[i] and points[i + 1] are one dashed
                        // segment; an odd extraPointCount would pair the last point with the first
                        // solid-line point.
                        val rotatedX1 = points[i + 1].x * cosA - (-points[i + 1].y * sinA)
                        val rotatedY1 = -points[i + 1].y * cosA + points[i + 1].x * sinA
                        val scaledPoint1 = PointF(
                            (scaleFactor * rotatedX1).toFloat(),
                            (scaleFactor * rotatedY1).toFloat()
                        )
                        // Draw the line for the current pair of points
                        drawLine(
                            scaledPoint0.x, scaledPoint0.y,
                            scaledPoint1.x, scaledPoint1.y,
                            dashedPaint
                        )
                    }

                    // Draw the solid lines
                    for (i in pathPointCount + extraPointCount until pathPointCount + extraPointCount + labelPointCount step 2) {
                        // Scale and center the points before drawing
                        val rotatedX0 = points[i].x * cosA - (-points[i].y * sinA)
                        val rotatedY0 = -points[i].y * cosA + points[i].x * sinA
                        val scaledPoint0 =
                            PointF((scaleFactor * rotatedX0).toFloat(), (scaleFactor * rotatedY0).toFloat())
                        // Same pairing as the dashed loop, using the same rotation, drawn with the
                        // solid primary paint.
                        val rotatedX1 = points[i + 1].x * cosA - (-points[i + 1].y * sinA)
                        val rotatedY1 = -points[i + 1].y * cosA + points[i + 1].x * sinA
                        val scaledPoint1 =
                            PointF((scaleFactor * rotatedX1).toFloat(), (scaleFactor * rotatedY1).toFloat())


                        val offsetX0 = scaledPoint0.x
                        val offsetY0 = scaledPoint0.y
                        val rotatedEndX = (offsetX0)
                        val rotatedEndY = (offsetY0)

                        val offsetX1 = scaledPoint1.x
                        val offsetY1 = scaledPoint1.y
                        val rotatedEndX1 = (offsetX1 )
                        val rotatedEndY1 = ( offsetY1 )

                        // Draw the line for the current pair of points
                        drawLine(
                            rotatedEndX, rotatedEndY,
                            rotatedEndX1, rotatedEndY1,
                            primaryPaint
                        )

                    }

                    // Draw the objects
                    for (i in pathPointCount + extraPointCount + labelPointCount..<pathPointCount + extraPointCount + labelPointCount + extraObjects.size) {
                        // Scale the points before drawing; rotation is applied when drawing
                        val scaledX = points[i].x * scaleFactor
                        // Here only the scale and y flip are applied; the rotation is applied
                        // inside drawCircle, which gives the same result as the line transform.
                        val scaledY = -points[i].y * scaleFactor
                        // Maps the points index back into extraObjects by removing the three
                        // preceding segment lengths.
                        val item = extraObjects[i - (pathPointCount + extraPointCount + labelPointCount)] as UniStaticObjectInfo

                        val objectColor = if (StringUtils.hasValue(item.colorHex)) {
                            // The first two characters of colorHex are dropped and "#" is added
                            // before parsing; a string parseColor cannot read throws, and the
                            // catch below ends the frame.
                            val color = item.colorHex?.substring(2)
                            Color.parseColor("#$color")
                        } else {
                            Color.WHITE
                        }
                        // Dot radius is 1.5 sp.
                        val objectSize = 1.5 * scaledDensity
                        // The dot is drawn when its unrotated x falls within the margin box's
                        // width or its unrotated y within its height; the circle clip still hides
                        // whatever lies outside the chart.
                        if ((scaledX + maxWidth / 2) in 0.0..maxWidth.toDouble() || (maxHeight / 2 + scaledY) in 0.0..maxHeight.toDouble()) {
                            objectFillPaint.color = objectColor
                            drawCircle(
                                (scaledX * cosA - scaledY * sinA).toFloat(),
                                (scaledY * cosA + scaledX * sinA).toFloat(),
                                objectSize.toFloat(),
                                objectFillPaint
                            )

                        }
                    }

                    // objects are drawn after extraObjects, so their dots land on top where they
                    // overlap.
                    for (i in pathPointCount + extraPointCount + labelPointCount + extraObjects.size..<pathPointCount + extraPointCount + labelPointCount + extraObjects.size + objects.size) {
                        // Scale the points before drawing; rotation is applied when drawing
                        val scaledX = points[i].x * scaleFactor
                        val scaledY = -points[i].y * scaleFactor
                        val item =
                            objects[i - (pathPointCount + extraPointCount + labelPointCount + extraObjects.size)] as UniStaticObjectInfo

                        val objectColor = if (StringUtils.hasValue(item.colorHex)) {
                            val color = item.colorHex?.substring(2)
                            Color.parseColor("#$color")
                        } else {
                            Color.WHITE
                        }
                        val objectSize = 1.5 * scaledDensity
                        if ((scaledX + maxWidth / 2) in 0.0..maxWidth.toDouble() || (maxHeight / 2 + scaledY) in 0.0..maxHeight.toDouble()) {
                            objectFillPaint.color = objectColor
                            drawCircle(
                                (scaledX * cosA - scaledY * sinA).toFloat(),
                                (scaledY * cosA + scaledX * sinA).toFloat(),
                                objectSize.toFloat(),
                                objectFillPaint
                            )

                        }
                    }
                }
                // Markers are drawn on the translated canvas after the clip has been restored.
                for (i in 0..<markers.size) {
                    val scaledX = markers[i].x * scaleFactor
                    val scaledY = -markers[i].y * scaleFactor
                    // Same rotation as the object dots, so a marker stays on its sky position as
                    // the chart turns.
                    val centerX = scaledX * cosA - scaledY * sinA
                    val centerY = scaledY * cosA + sinA * scaledX
                    // The ring radius is 14 sp; each spike runs from 8.5 sp out to the ring.
                    val crossSize = 14 * scaledDensity
                    canvas.drawCircle(
                        centerX.toFloat(),
                        centerY.toFloat(), crossSize, markerPaint
                    )

                    // With rotationDegrees at 0 the spikes point right, down, left and up; a
                    // non-zero value turns all four together.
                    for (e in 0 until 4) // Draw 4 spikes (0°, 90°, 180°, 270°)
                    {
                        val spikeStart = scaledDensity * 8.5
                        val spikeAngle = e * (Math.PI / 2f)
                        canvas.drawLine(
                            (cos(Math.toRadians(rotationDegrees.toDouble()) + spikeAngle) * spikeStart + centerX).toFloat(),
                            (sin(Math.toRadians(rotationDegrees.toDouble()) + spikeAngle) * spikeStart + centerY).toFloat(),
                            (cos(Math.toRadians(rotationDegrees.toDouble()) + spikeAngle) * crossSize + centerX).toFloat(),
                            (crossSize * sin(spikeAngle + Math.toRadians(rotationDegrees.toDouble())) + centerY).toFloat(),
                            markerPaint
                        )
                    }
                }
            } catch (e: Exception) {
                // Any failure during drawing is printed and the rest of the frame is skipped.
                e.printStackTrace()
            }
        }
    }


    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Returns null when the drawable cannot be loaded; otherwise the tinted drawable is drawn
         * into a bitmap at its intrinsic size.
         */
        fun loadTintedBitmap(context: Context, resId: Int, color: Int): Bitmap? {
            val drawable = AppCompatResources.getDrawable(context, resId)
                ?: return null

            val wrapped = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrapped, color)
            return wrapped.toBitmap()
        }

        /**
         * Projects the star coordinates around the given centre on the Default dispatcher and
         * passes the resulting PointF list to function on the main thread, so the callback can set
         * view fields directly; the coroutines are not tied to any view lifetime.
         */
        fun launchProjection(
            centerRaH: Angle,
            centerDecH: Angle,
            centerRa: Angle,
            sourceRaUnsorted: ArrayList<Angle>,
            sourceDecUnsorted: ArrayList<Angle>,
            function: (ArrayList<PointF>) -> Unit
        ) {
            GlobalScope.launch(Dispatchers.Default) {
                // Only the overlapping length is used; extra entries in the longer list are
                // ignored.
                val N = Math.min(sourceRaUnsorted.size, sourceDecUnsorted.size)
                val centerPoint = Position().apply {
                    primary = centerRaH
                    secondary = centerDecH
                    tertiary = Angle(0f)
                }

                // The result is a flat array of interleaved x, y values, two per source point.
                val flatResults = com.fentavel.valrevik.utils.GnomonicProjection.gnomonicProjection(
                    centerPoint,
                    centerRa,
                    N,
                    sourceRaUnsorted,
                    sourceDecUnsorted
                )

                val resultPoints = ArrayList<PointF>()

                for (i in 0 until N) {
                    // Point i reads indices 2i and 2i + 1; for N = 3 that is indices 0 to 5.
                    val j = i * 2
                    resultPoints.add(PointF(flatResults[j].toFloat(), flatResults[j + 1].toFloat()))
                }

                // The result is delivered on the main thread, where views may be changed.
                GlobalScope.launch(Dispatchers.Main) {
                    function(resultPoints)
                }
            }
        }

    }
}
