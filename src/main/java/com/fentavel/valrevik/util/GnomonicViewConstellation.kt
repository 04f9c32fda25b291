/*
 * Draws a round star chart of one constellation, its neighbors' outlines and stars, and animated
 * marker points. update loads boundary points, shape points and star records on a background
 * coroutine, projects them into one flat list of points, and swaps that list, its section counts
 * and the star lists in under the view's lock. onDraw takes the same lock and walks the list
 * section by section in the order update appended it. Markers passed to update are projected
 * around the same center and drawn as red circles with four ticks spun by an endless animator.
 * When rotation is on and a location is known, every point is turned by an angle computed from the
 * center, the observer's position and the current time.
 */
package com.fentavel.valrevik.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import time.TimeProvider
import com.fentavel.valrevik.android.R
import com.fentavel.valrevik.unicore.repository.manager.LocationManager
import com.fentavel.valrevik.unicore.repository.manager.SQLiteManager
import com.fentavel.valrevik.unicore.util.GnomonicProjection
import com.fentavel.valrevik.unicore.util.loadConstellationIds
import com.fentavel.valrevik.view.activity.Constellation
import model.StarRecord
import astro.Angle
import astro.AngleUtils
import view.Interpolators
import view.RotationListener
import view.SkyView
import view.ThemeUtils
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A View that shows a constellation, its neighbors and marker points in a gnomonic projection.
 */
class GnomonicViewConstellation(
    context: Context,
    attrs: AttributeSet
) : SkyView(context, attrs) {

    /**
     * Marker position whose ra and dec are each wrapped in an Angle by update and projected around
     * the constellation's center.
     */
    data class OtherObjectToProject(
        val name: String,
        val ra: Double,
        val dec: Double
    )

    /**
     * Number of projected boundary points at the start of points; together with neighborCount,
     * outlineCount and both star list sizes, it must add up to points.size or onDraw draws
     * nothing.
     */
    private var boundCount = 0
    /**
     * Number of projected shape points of the constellation itself, which follow the neighbor
     * section in points and are drawn as solid segments from consecutive pairs.
     */
    private var outlineCount = 0
    /**
     * Number of projected shape points from all neighboring constellations, which follow the
     * boundary section and are drawn as half-transparent segments.
     */
    private var neighborCount = 0
    /**
     * Center used for the projection and, in onDraw, for computing the rotation angle.
     */
    private var centerRa = 0.0
    private var centerDec = 0.0
    /**
     * update only ever sets this to 0.0.
     */
    private var centerRoll = 0.0
    /**
     * Field of view from GnomonicProjection; both the projection and onDraw widen it by the same
     * 1.025 factor.
     */
    private var fieldOfView = 0.0
    /**
     * Constellation whose projected points are held now; set only when its projection callback
     * runs.
     */
    private var currentConstellation: Constellation? = null
    /**
     * Set before the database work starts, so a repeated update for the same constellation skips
     * reloading while the first load is still running.
     */
    private var loadedConstellation: Constellation? = null
    /**
     * Read on every frame; when false, onDraw uses no rotation.
     */
    private var rotating = true
    /**
     * Stars of the constellation itself; their points are the last section of points and are drawn
     * with labels.
     */
    private var namedStars = ArrayList<StarRecord>()
    /**
     * Neighbor stars that are not among namedStars; their points come just before the named stars
     * and are drawn without labels.
     */
    private var unnamedStars = ArrayList<StarRecord>()
    /**
     * Projected points in this order: boundary, neighbor shapes, own shape, unnamed stars, named
     * stars.
     */
    private var points = ArrayList<PointF>()
    /**
     * Projected marker points; replaced each time update runs, whether or not the constellation
     * was reloaded.
     */
    private var markerPoints = ArrayList<PointF>()
    /**
     * Latest animator value, between 0 and 360; it sets the angle of the marker ticks.
     */
    private var animationAngle : Float = 0f
    /**
     * Runs linearly from 0 to 360 every 5000 ms without end. It is started by the first marker
     * projection and cancelled when the view detaches.
     */
    private val rotationAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
        interpolator = Interpolators.linear
        duration = 5000
        repeatCount = ValueAnimator.INFINITE
    }

    /**
     * Reused each frame for the dashed boundary and reset before it is built.
     */
    private val constellationPath = Path()
    /**
     * Circle that limits the boundary, outlines and stars to the chart's disc.
     */
    private val clipPath = Path()

    /**
     * Shared by both outline groups; onDraw sets alpha to 127 or 255 before each group. The SRC
     * mode writes the stroke's color and alpha in place of whatever lies under it.
     */
    private val linePaint = Paint().apply {
        color = ThemeUtils.getThemeColor(context)
        style = Paint.Style.STROKE
        strokeWidth = 1f
        flags = Paint.ANTI_ALIAS_FLAG
        alpha = 127
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    }

    /**
     * Stroke of 10-pixel dashes with 10-pixel gaps, used for the boundary.
     */
    private val dashedPaint = Paint().apply {
        color = Color.LTGRAY
        style = Paint.Style.STROKE
        strokeWidth = 1f
        flags = Paint.ANTI_ALIAS_FLAG
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    /**
     * Red stroke for marker circles and ticks.
     */
    private val markerPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 1f
        flags = Paint.ANTI_ALIAS_FLAG
        textSize = 10 * context.resources.displayMetrics.scaledDensity
    }

    /**
     * Fill paint for star names, sized at 7 scaled pixels.
     */
    private val labelPaint = Paint().apply {
        color = ThemeUtils.getThemeColor(context)
        style = Paint.Style.FILL
        flags = Paint.ANTI_ALIAS_FLAG
        textSize = 7 * context.resources.displayMetrics.scaledDensity
    }

    /**
     * Two-pixel stroke for the circular border drawn last.
     */
    private val borderPaint = Paint().apply {
        color = ThemeUtils.getThemeColor(context)
        style = Paint.Style.STROKE
        strokeWidth = 2f
        flags = Paint.ANTI_ALIAS_FLAG
    }

    /**
     * Reused to measure each label's height without allocating.
     */
    private val textBounds = Rect()

    /**
     * The animator gets two update listeners: RotationListener receives every frame, and the
     * lambda stores the frame's value for the marker ticks.
     */
    init {
        rotationAnimator.addUpdateListener(RotationListener(this))
        rotationAnimator.addUpdateListener { animationAngle = it.animatedValue as Float }
    }

    /**
     * Loads and projects the given constellation and markers in the background, then swaps them in
     * under the view's lock. Markers are reprojected on every call, but the constellation itself
     * is loaded only when it differs from both the shown and the pending one.
     */
    fun update(constellation: Constellation, additionalPoints: ArrayList<OtherObjectToProject>) {

        // All loading and projection runs on the Default dispatcher, off the main thread.
        GlobalScope.launch(Dispatchers.Default) {
            val center = GnomonicProjection.getConstellationCenter(constellation.ordinal)
            // Each center value is wrapped in an Angle; index 0 is taken as right ascension and
            // index 1 as declination.
            val centerAngles = Array(center.size) { Angle(center[it]) }
            val newCenterRa = centerAngles[0].value
            val newCenterDec = centerAngles[1].value
            val newCenterRoll = 0.0

            // The FOV is looked up by the constellation's ordinal, like every other
            // GnomonicProjection table here.
            val newFieldOfView = GnomonicProjection.getConstellationFOV(constellation.ordinal).toDouble()

            // Holding this lock across the check and the load means two updates for the same
            // constellation can't both pass the check.
            synchronized(DUMMY_INDEX) {
                // When this is false the load is skipped, but the marker projection below still
                // runs with the freshly computed center.
                if (constellation != currentConstellation && constellation != loadedConstellation) {
                    loadedConstellation = constellation

                    // The constellation's named stars
                    val namedStarIds = loadConstellationIds(constellation.name, context)
                    // The manager singleton is cast from its holder; the same lookup is repeated
                    // for the neighbor stars below.
                    val sqliteManager = SQLiteManager.instance.get() as SQLiteManager
                    // Star records fetched for the ids listed under this constellation's name.
                    val namedStars = ArrayList(sqliteManager.getStaticObjectsByIds(namedStarIds))


                    // The constellation's neighbor's named stars (without touching the constellations
                    // actual named stars -- i.e., no repeats)
                    val unnamedStarIds = ArrayList<Long>()
                    // Neighbors are ordinals; each is turned back into a Constellation through
                    // values() to look up its star ids by name.
                    val neighbors = GnomonicProjection.getConstellationNeighborhood(constellation.ordinal)

                    for (neighbor in neighbors) {
                        val neighborName = Constellation.values()[neighbor].name
                        val neighborIds = loadConstellationIds(neighborName, context)

                        for (id in neighborIds) {
                            val neighborId = id.toLong()
                            // Keeps an id only if it is not already a named star and not yet
                            // collected, so every unnamed star appears once. For example, an id
                            // shared by two neighbors is added once, and an id that also belongs
                            // to the constellation is left out.
                            if (namedStars.none { star -> star.id == neighborId }) {
                                if (unnamedStarIds.none { it == neighborId }) {
                                    unnamedStarIds.add(neighborId)
                                }
                            }
                        }
                    }

                    // A second database query fetches the neighbor stars' records in one batch.
                    val unnamedStars = ArrayList((SQLiteManager.instance.get() as SQLiteManager).getStaticObjectsByIds(unnamedStarIds))

                    // get the constellation boundary points
                    val boundaryPoints = GnomonicProjection.getConstellationBounds(constellation.ordinal)
                    // Boundary values are wrapped in Angle objects so they can be split into pairs
                    // below.
                    val boundaryAngles = Array(boundaryPoints.size) { Angle(boundaryPoints[it]) }

                    // Combine the shape points of the neighbors
                    val neighborPoints = ArrayList<Angle>()
                    for (neighbor in neighbors) {
                        // All neighbors' shape angles go into one list, so their segments are
                        // drawn as one section with one count.
                        neighborPoints += GnomonicProjection.getConstellationShapePoints(neighbor).asList()
                    }

                    // Get the constellation shape points.
                    val shapePointAngles = GnomonicProjection.getConstellationShapePoints(constellation.ordinal)

                    // calculate the number of angles to project
                    val centerBoundaryCount = boundaryAngles.size / 2
                    // Each count is half the array length because angles come in pairs; for
                    // example, 24 boundary angles give 12 projected points.
                    val neighborBoundaryCount = neighborPoints.size / 2
                    // The constellation's own shape points are counted the same way, in pairs of
                    // angles.
                    val centerOutlineCount = shapePointAngles.size / 2

                    // project the coordinates
                    val raAngles = ArrayList<Angle>()
                    // ra receives the first angle of each pair and raAngles the second; for stars
                    // these are right ascension and declination. The order of the five loops below
                    // sets the section order that onDraw reads.
                    val ra = ArrayList<Angle>()
                    for (point in 0 until centerBoundaryCount) {
                        ra += (boundaryAngles[2 * point])
                        raAngles += (boundaryAngles[2 * point + 1])
                    }

                    for (point in 0 until neighborBoundaryCount) {
                        ra += (neighborPoints[2 * point])
                        raAngles += (neighborPoints[2 * point + 1])
                    }

                    for (point in 0 until centerOutlineCount) {
                        ra += (shapePointAngles[2 * point])
                        raAngles += (shapePointAngles[2 * point + 1])
                    }

                    // Unnamed stars must be appended before named stars, because onDraw indexes
                    // unnamedStars first.
                    for (star in unnamedStars) {
                        ra += (Angle(star.rightAscension.value))
                        raAngles += (Angle(star.declination.value))
                    }

                    for (star in namedStars) {
                        ra += (Angle(star.rightAscension.value))
                        raAngles += (Angle(star.declination.value))
                    }

                    // Projects every pair around the new center, with the field of view widened by
                    // 1.025, and hands the resulting list to the callback. onDraw only draws when
                    // that list has one point per pair.
                    projectPoints(
                        Angle(newCenterRa),
                        Angle(newCenterDec),
                        Angle(newCenterRoll),
                        Angle(newFieldOfView * 1.025f),
                        ra,
                        raAngles
                    ) { projections ->
                        synchronized(this@GnomonicViewConstellation) {
                            // Center, counts, star lists and points are all replaced under the
                            // view's lock, the same lock onDraw holds, so a frame never sees new
                            // points with old counts.
                            centerRa = newCenterRa
                            centerDec = newCenterDec
                            centerRoll = newCenterRoll
                            fieldOfView = newFieldOfView
                            currentConstellation = constellation
                            this@GnomonicViewConstellation.namedStars = namedStars
                            this@GnomonicViewConstellation.unnamedStars = unnamedStars
                            boundCount = centerBoundaryCount
                            neighborCount = neighborBoundaryCount
                            outlineCount = centerOutlineCount
                            // A copy of the projections is stored, so points does not share a list
                            // with the projector.
                            points = ArrayList(projections)
                        }
                    }
                }
            }

            // project the marker points

            val additionalRA = ArrayList<Angle>()
            // Marker coordinates are split into two parallel lists, the same way as the
            // constellation data.
            val additionalDec = ArrayList<Angle>()
            for (point in additionalPoints) {
                additionalRA += (Angle(point.ra))
                additionalDec += (Angle(point.dec))
            }

            // Markers use the same center and widened field of view, so they line up with the
            // stars.
            projectPoints(
                Angle(newCenterRa),
                Angle(newCenterDec),
                Angle(newCenterRoll),
                Angle(newFieldOfView * 1.025f),
                additionalRA,
                additionalDec
            ) { projections ->

                synchronized(this@GnomonicViewConstellation) {
                    // The animator starts only once markers exist, so the ticks have something to
                    // turn.
                    markerPoints = ArrayList(projections)

                    // Checking isStarted keeps repeated updates from restarting the animation from
                    // 0.
                    if (!rotationAnimator.isStarted) {
                        rotationAnimator.start()
                    }
                }
            }
        }
    }

    /**
     * Cancelling stops the endless animator from sending frames to a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rotationAnimator.cancel()
    }

    /**
     * Draws the chart into a circle centered in the view. Dashed boundary, neighbor outlines, own
     * outline and stars are clipped to the circle; markers and the border are drawn after the clip
     * is undone.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // fieldOfView is read before the lock is taken.
        val yFov = fieldOfView

        // A null position turns rotation off for this frame.
        val coord = (LocationManager.instance.get() as LocationManager).getCurrentPosition()

        // The time of the observation, including milliseconds.
        val time = (TimeProvider.instance.get() as TimeProvider).getTimeMillis()

        // get the rotation angle needed to keep the constellation's center point in its
        // current position on the view.
        val rotation =
            if (rotating && coord != null) GnomonicProjection.getRelativeRotationInDegrees(
                Angle(centerRa),
                Angle(centerDec),
                Angle(coord.latitude),
                Angle(coord.longitude),
                time
            ) else null

        // With no rotation, cos is 1 and sin is 0, so the turn formulas below leave every point
        // where it is.
        val coss = Math.cos(Math.toRadians(rotation?.value ?: 0.0))
        val sinn = Math.sin(Math.toRadians(rotation?.value ?: 0.0))

        // Same lock as the projection callbacks, so points, counts and star lists stay consistent
        // while drawing.
        synchronized(this) {

            try {

                // Draws nothing until the view has a size and the point count matches the section
                // counts; for example, 10 boundary, 20 neighbor and 8 outline points plus 30
                // unnamed and 7 named stars need exactly 75 points.
                if ((canvas == null) || (width == 0) || (height == 0) || points.size != (boundCount + neighborCount + outlineCount + namedStars.size + unnamedStars.size)) {
                    return
                }

                // Both star drawables are fetched on every frame, and their tint and bounds are
                // changed in place for each star.
                val starDrawable =
                    resources.getDrawable(R.drawable.ic_constellation_star, null)

                val starDarkDrawable = resources.getDrawable(R.drawable.ic_constellation_star_50, null)

                // Scaled density converts star sizes into pixels.
                val scaledDensity = resources.displayMetrics.scaledDensity

                // Set the drawing origin to the center of the view
                canvas.translate(width / 2f, height / 2f)

                // Keeps a 5% margin; a 1000×800 view gives 950×760 here and a radius of 380.
                val viewWidth = width * 0.95f
                val viewHeight = 0.95f * height

                // Calculate the radius required to fit the field of view
                val radius = Math.min(viewWidth, viewHeight) / 2
                // The radius divided by the tangent of the widened field of view; for example,
                // with a tangent of 0.5 and a radius of 400, one projected unit becomes 800
                // pixels.
                val pixelsPerDegree = radius / Math.tan(AngleUtils.toRadians(yFov) * 1.025)

                // The clip circle is rebuilt each frame, since the radius follows the view size.
                clipPath.reset()
                clipPath.addCircle(0f, 0f, radius, Path.Direction.CW)
                clipPath.close()
                // The saved count lets the finally block undo the clip even if drawing throws.
                val canvasSaveCount = canvas.save()
                canvas.clipPath(clipPath)

                try {

                    // draw the light grey dashed lines first
                    constellationPath.reset()
                    // The boundary is the first section of points, so it starts at index 0.
                    val startIndex = 0
                    val stopIndex = startIndex + boundCount
                    var lastX: Float = 0f
                    var lastY: Float = 0f

                    // A boundary with fewer than two points leaves the path empty, and the empty
                    // path is still drawn.
                    if (boundCount > 1) {
                        // y is flipped, because canvas y grows downward, and then turned: x' =
                        // cos·x + sin·y and y' = −cos·y + sin·x, using the unflipped y.
                        lastX = ((coss * points[startIndex].x - -points[startIndex].y * sinn) * pixelsPerDegree).toFloat()
                        lastY = ((-points[startIndex].y * coss + points[startIndex].x * sinn) * pixelsPerDegree).toFloat()

                        constellationPath.moveTo(lastX, lastY)

                        for (point in startIndex + 1 until stopIndex) {
                            val newX: Float = ((coss * points[point].x - -points[point].y * sinn) * pixelsPerDegree).toFloat()
                            val newY: Float = ((-points[point].y * coss + points[point].x * sinn) * pixelsPerDegree).toFloat()

                            // Screen distance from the previous boundary point, measured after the
                            // turn and scale.
                            var distToStar = Math.sqrt(
                                ((lastX - newX) * (lastX - newX) +
                                        (lastY - newY) * (lastY - newY)).toDouble()
                            ).toFloat()
                            lastX = newX
                            lastY = newY
                            // A jump longer than a third of the smaller side, about 253 pixels for
                            // a 760-pixel side, closes the current piece and starts a new one
                            // instead of drawing a line across the chart.
                            if (distToStar > Math.min(viewWidth, viewHeight) / 3) {
                                constellationPath.close()
                                constellationPath.moveTo(lastX, lastY)
                            } else {
                                constellationPath.lineTo(lastX, lastY)
                            }
                        }
                        //Close path
                        constellationPath.close()
                    }

                    // draw the boundary if needed
                    canvas.drawPath(constellationPath, dashedPaint)

                    // draw the neighbor outline
                    linePaint.alpha = 127
                    // Neighbor points are taken two at a time, each pair being one segment.
                    var index = boundCount
                    while (index < boundCount + neighborCount) {
                        // Here y is flipped before the turn, so the formulas use y1 directly.
                        val (x1, y1) = Pair(points[index].x, -points[index].y)
                        val (x2, y2) = Pair(points[index + 1].x, -points[index + 1].y)

                        canvas.drawLine(
                            ((coss * x1 - y1 * sinn) * pixelsPerDegree).toFloat(),
                            ((y1 * coss + x1 * sinn) * pixelsPerDegree).toFloat(),
                            ((coss * x2 - y2 * sinn) * pixelsPerDegree).toFloat(),
                            ((y2 * coss + x2 * sinn) * pixelsPerDegree).toFloat(),
                            linePaint
                        )
                        // Step by two, so segments never share an endpoint.
                        index += 2
                    }

                    // draw the outline
                    linePaint.alpha = 255
                    // The own outline starts right after the neighbors and is drawn fully opaque.
                    index = boundCount + neighborCount
                    while (index < boundCount + neighborCount + outlineCount) {
                        val (x1, y1) = Pair(points[index].x, -points[index].y)
                        val (x2, y2) = Pair(points[index + 1].x, -points[index + 1].y)

                        canvas.drawLine(
                            ((coss * x1 - y1 * sinn) * pixelsPerDegree).toFloat(),
                            ((y1 * coss + x1 * sinn) * pixelsPerDegree).toFloat(),
                            ((coss * x2 - y2 * sinn) * pixelsPerDegree).toFloat(),
                            ((y2 * coss + x2 * sinn) * pixelsPerDegree).toFloat(),
                            linePaint
                        )
                        index += 2
                    }

                    // draw the neighbors' stars without labels

                    var index1 = boundCount + neighborCount + outlineCount
                    // Covers the unnamed-star section, which starts after all line points.
                    while (index1 < boundCount + neighborCount + outlineCount + unnamedStars.size) {

                        // Scaled and flipped here; the turn is applied below when the drawable is
                        // placed.
                        val x = points[index1].x * pixelsPerDegree
                        val y = -points[index1].y * pixelsPerDegree
                        // Turns the position in points into an index in unnamedStars.
                        val starIndex = index1 - boundCount - neighborCount - outlineCount

                        val star = unnamedStars.elementAt(starIndex)
                        // A missing magnitude counts as 15, the faintest size.
                        var magnitude = star.magnitude?.value ?: 15f
                        // After isValidColor passes, the first two characters are dropped and "#"
                        // is put in front before parsing; otherwise the star is white.
                        val starColor =
                            if (AngleUtils.isValidColor(star.color)) Color.parseColor(
                                "#" + star.color?.substring(
                                    2
                                )
                            ) else Color.WHITE
                        // Magnitude 15 or fainter gives 1; magnitude 0 gives 8^(15/16.45), about
                        // 6.7, so brighter stars are drawn larger.
                        var factor = if (magnitude <= 15f) 8.0.pow(-(magnitude - 15) / 16.45) else 1.0

                        // Half the drawable's side in pixels, since bounds extend starSize on each
                        // side.
                        var starSize = factor * scaledDensity

                        // Draws the star when its unturned x lies within the view width or its
                        // unturned y within the view height; the clip still hides anything past
                        // the circle.
                        if ((0 <= x + viewWidth / 2 && x + viewWidth / 2 <= viewWidth) ||
                            (0 <= y + viewHeight / 2 && y + viewHeight / 2 <= viewHeight)
                        ) {
                            // SRC_ATOP tints only the drawable's opaque pixels with the star
                            // color.
                            starDarkDrawable.colorFilter = PorterDuffColorFilter(starColor, PorterDuff.Mode.SRC_ATOP)
                            val labelX = (coss * x - y * sinn)
                            val labelY = (y * coss + x * sinn)
                            // Square bounds centered on the turned position.
                            starDarkDrawable.setBounds(
                                (labelX - starSize).toInt(),
                                (labelY - starSize).toInt(),
                                (labelX + starSize).toInt(),
                                (labelY + starSize).toInt()
                            )
                            starDarkDrawable.draw(canvas)
                        }
                        index1 += 1
                    }

                    // draw the constellation's stars with their names
                    var index2 = boundCount + neighborCount + outlineCount + unnamedStars.size
                    // Covers the named-star section, the last one in points.
                    while (index2 < boundCount + neighborCount + outlineCount + unnamedStars.size + namedStars.size) {

                        val x = points[index2].x * pixelsPerDegree
                        val y = -points[index2].y * pixelsPerDegree
                        val starIndex = index2 - boundCount - neighborCount - outlineCount - unnamedStars.size

                        val star = namedStars.elementAt(starIndex)
                        var magnitude = star.magnitude?.value ?: 15f
                        val starColor =
                            if (AngleUtils.isValidColor(star.color)) Color.parseColor(
                                "#" + star.color?.substring(
                                    2
                                )
                            ) else Color.WHITE
                        // The same size rule as for unnamed stars.
                        var factor = if (magnitude <= 15f) 8.0.pow(-(magnitude - 15) / 16.45) else 1.0
                        var starSize = factor * scaledDensity

                        if ((0 <= x + viewWidth / 2 && x + viewWidth / 2 <= viewWidth) ||
                            (0 <= y + viewHeight / 2 && y + viewHeight / 2 <= viewHeight)
                        ) {
                            // The full-opacity drawable is tinted for the constellation's own
                            // stars.
                            starDrawable.colorFilter = PorterDuffColorFilter(starColor, PorterDuff.Mode.SRC_ATOP)
                            val labelX = (coss * x - y * sinn)
                            val labelY = (y * coss + x * sinn)
                            starDrawable.setBounds(
                                (labelX - starSize).toInt(),
                                (labelY - starSize).toInt(),
                                (labelX + starSize).toInt(),
                                (labelY + starSize).toInt()
                            )
                            starDrawable.draw(canvas)

                            // Formatted with mirrorNames set to false.
                            val label = AngleUtils.formatName(star.name, mirrorNames = false)

                            labelPaint.getTextBounds(label, 0, label.length, textBounds)

                            // Adding half the text height moves the baseline down, so the label
                            // sits roughly centered on the star, starting at its right edge.
                            val labelYAdjusted = labelY.toFloat() + textBounds.height() / 2
                            labelPaint.alpha = 255
                            canvas.drawText(
                                label,
                                (labelX + starSize).toFloat(),
                                labelYAdjusted,
                                labelPaint
                            )
                        }
                        index2 += 1
                    }
                } finally {
                    // Undoes the clip, so markers and the border below can extend past the disc.
                    canvas.restoreToCount(canvasSaveCount)
                }

                // Markers are turned like the stars, so they stay on the same sky spots.
                markerPoints.forEach { point ->
                    val (x, y) = Pair(point.x * pixelsPerDegree, -point.y * pixelsPerDegree)
                    val theX = (coss * x - y * sinn)
                    val theY = (y * coss + x * sinn)

                    // draw a circle around the point
                    val circleRadius = 5 * resources.displayMetrics.scaledDensity
                    // Circle radius is 5 scaled pixels.
                    canvas.drawCircle(
                        theX.toFloat(),
                        theY.toFloat(),
                        circleRadius,
                        markerPaint
                    )

                    // Four ticks 90° apart, each running from 3.5 to 6.5 scaled pixels from the
                    // center, all offset by the animator angle so they spin together.
                    for (i in 0..3) {
                        val dashLength = 3.5 * resources.displayMetrics.scaledDensity
                        val dashEnd = 6.5 * resources.displayMetrics.scaledDensity
                        val dirAngle = i * Math.PI / 2
                        // The animator angle goes through AngleUtils.animationRadians before it is
                        // used with cos and sin.
                        val angle = AngleUtils.animationRadians(animationAngle)

                        canvas.drawLine(
                            (theX + cos(angle + dirAngle) * dashLength).toFloat(),
                            (theY + sin(angle + dirAngle) * dashLength).toFloat(),
                            (theX + cos(angle + dirAngle) * dashEnd).toFloat(),
                            (theY + sin(angle + dirAngle) * dashEnd).toFloat(),
                            markerPaint
                        )
                    }
                }

                // redraw the circular border to mask any lines that may extend past the boundary
                canvas.drawCircle(
                    /* cx = */ 0f,
                    /* cy = */ 0f,
                    /* radius = */ radius,
                    /* paint = */ borderPaint
                )

            } catch (e: Exception) {
                // Any error during drawing is printed and the rest of this frame is skipped.
                e.printStackTrace()
            }
        }
    }

    /**
     * Takes effect on the next onDraw; this setter does not request a redraw itself.
     */
    fun setConstellationIsRotating(isRotating: Boolean) {
        rotating = isRotating
    }

    /**
     * The lock object lives in the companion, so every instance shares it.
     */
    private companion object {
        // lock used while loading the constellation data
        private const val DUMMY_INDEX = 0
    }
}
