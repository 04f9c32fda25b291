/*
 * Centres a constellation view on the chosen constellation, loads that constellation's chart data
 * and projects it, then projects the caller's points. The view fields centerRa, centerDec and
 * viewAngle are set first, because both projection launches read them. Chart loading runs under
 * view.lock, and only when the constellation is in neither callback slot. It gathers bound,
 * neighbour-line and shape angle pairs and the star positions into two parallel lists, then hands
 * the projection to StateUpdater with the group counts. The point projection runs on every call
 * and goes to MultiActionHandler.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.constellation

import app.bodies.query.SkyDatabaseManager
import app.collections.CollectionAppender
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.onboarding.MultiActionHandler
import app.ui.scaffold.EvUtils
import app.util.Angle
import com.fentavel.valrevik.utils.GnomonicProjection
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a two-argument suspend body with a CoroutineScope and a continuation, and holds the
 * constellation, view and points it works on.
 */
internal class ConstellationUpdateJob(val constellation: ChartData, val view: ConstellationView, val points: ArrayList<Coordinate>, completion: Continuation<Any?>) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var scope: Any? = null

    /**
     * Copies the captured values into a new instance and stores the first argument as scope.
     * invokeSuspend casts scope to CoroutineScope, so create must run first.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = ConstellationUpdateJob(constellation, view, points, completion as Continuation<Any?>).apply { scope = value }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Builds a fresh job and runs its body with Unit, then returns Unit whatever invokeSuspend
        // returns.
        val job = create(p1 as CoroutineScope, p2 as Continuation<*>) as ConstellationUpdateJob; val a1 = Unit; job.invokeSuspend(a1); return a1
    }

    override fun invokeSuspend(o: Any?): Any? {
        val scope = this.scope as CoroutineScope
        EvUtils.throwOnFailure(o)

        // Index 0 holds the right ascension and index 1 the declination.
        val centerAngles = GnomonicProjection.getConstellationCenterAngle(constellation.ordinal)
        view.centerRa = centerAngles[0].value
        view.centerDec = centerAngles[1].value
        view.viewAngle = GnomonicProjection.getConstellationFOVAngle(constellation.ordinal).value

        synchronized(view.lock) {
            // The checks compare identity. Setting callbackSecondary inside the lock means a
            // repeated call for the same constellation skips the reload.
            if (constellation !== view.callbackPrimary && constellation !== view.callbackSecondary) {
                view.callbackSecondary = constellation
                val stars = ArrayList(SkyDatabaseManager.getObjectsByIds(SkyDatabaseManager.getInstance(),
                    EvUtils.getConstellationStarIds(view.context, constellation.name)))

                // Ids from neighbouring constellations that are not already among the stars
                val auxiliaryIds = ArrayList<Long>()
                val gnomonic = GnomonicProjection.getConstellationNeighborhood(constellation.ordinal)
                gnomonic.forEach { i ->
                    val aux = EvUtils.getConstellationStarIds(view.context, ChartData.values()[i].name)
                    aux.forEach {
                        val id = it.toLong()
                        // An id is kept only if it is absent from both the constellation's stars
                        // and the ids already collected, so a neighbour star shared by two
                        // neighbours is fetched once.
                        if (stars.none { s -> s.id == id } && auxiliaryIds.none { ai -> ai == id }) auxiliaryIds.add(id)
                    }
                }
                val auxiliaryEntries = ArrayList(SkyDatabaseManager.getObjectsByIds(SkyDatabaseManager.getInstance(), auxiliaryIds))

                val bounds = GnomonicProjection.getConstellationBoundsAngle(constellation.ordinal)
                val lines = ArrayList<Angle>()
                gnomonic.forEach { neighbor ->
                    CollectionAppender.appendAll(lines, GnomonicProjection.getConstellationShapeAngle(neighbor))
                }
                val shape = GnomonicProjection.getConstellationShapeAngle(constellation.ordinal)
                // Each list alternates first and second angles, so 10 entries give 5 pairs.
                // Integer division drops an odd trailing entry.
                val boundsCount = bounds.size / 2; val linesCount = lines.size / 2; val shapeCount = shape.size / 2
                val firstAngles = ArrayList<Angle>(); val secondAngles = ArrayList<Angle>()
                // The append order is bounds, neighbour lines, shape, neighbour stars, then own
                // stars. With 4, 6 and 3 pairs, neighbour stars start at index 13, and the counts
                // passed below let the receiver find each group.
                for (idx in 0 until boundsCount) { val ii = idx * 2; firstAngles.add(bounds[ii]); secondAngles.add(bounds[ii + 1]) }
                for (idx in 0 until linesCount) { val ii = idx * 2; firstAngles.add(lines[ii]); secondAngles.add(lines[ii + 1]) }
                for (idx in 0 until shapeCount) { val ii = idx * 2; firstAngles.add(shape[ii]); secondAngles.add(shape[ii + 1]) }
                for (entry in auxiliaryEntries) { firstAngles.add(entry.lowerBound); secondAngles.add(entry.upperBound) }
                for (entry in stars) { firstAngles.add(entry.lowerBound); secondAngles.add(entry.upperBound) }

                // The field of view is widened by 2.5 percent, so 20 becomes 20.5.
                ConstellationView.launchProjection(Angle(view.centerRa.toFloat()), Angle(view.centerDec.toFloat()),
                    Angle(view.viewAngle.toFloat() * 1.025f), firstAngles, secondAngles, StateUpdater(scope, view, constellation, stars, auxiliaryEntries, boundsCount, linesCount, shapeCount))
            }
        }

        val coords = ArrayList<Angle>()
        val decs = ArrayList<Angle>()
        // The points are reduced to float right ascension and declination in two parallel lists.
        points.forEach { coords.add(Angle(it.ra.toFloat())); decs.add(Angle(it.dec.toFloat())) }
        ConstellationView.launchProjection(Angle(view.centerRa.toFloat()), Angle(view.centerDec.toFloat()),
            Angle(view.viewAngle.toFloat() * 1.025f), coords, decs, MultiActionHandler(scope, view, points))
        return Unit
    }
}
