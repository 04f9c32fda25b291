package app.quarator.trajectory

import app.astro2.CelestialObjectSnapshot
import app.astro2.MovingObjectTrajectory
import app.astro2.TrajectoryPoint
import app.navigation.SceneCoordinator
import app.quarator.PlanetNames
import app.settings.SettingsManager

/** The body that the scene lights and whose path it draws: the Sun, when it is among [objects]. */
fun findPrimaryBody(scene: SceneCoordinator, objects: List<CelestialObjectSnapshot>): CelestialObjectSnapshot? =
    objects.firstOrNull { body -> body.name?.let { PlanetNames.canonicalName(it) } == "Sun" }

/** The second body that the scene places: the Moon, when it is among [objects]. */
fun findSecondaryBody(scene: SceneCoordinator, objects: List<CelestialObjectSnapshot>): CelestialObjectSnapshot? =
    objects.firstOrNull { body -> body.name?.let { PlanetNames.canonicalName(it) } == "Moon" }

/**
 * The path of [body] over the trajectory length of the settings (hours): one point an hour from
 * the snapshot's time at its position, which the renderer turns across the sky with the time.
 */
fun computeTrajectory(body: CelestialObjectSnapshot): MovingObjectTrajectory {
    val hours = SettingsManager.current.trajectoryLength
    val points = ArrayList<TrajectoryPoint>(hours + 1)
    for (hour in 0..hours) {
        // The snapshot's timestamp counts seconds; the points count milliseconds as TimeUpdate does.
        points.add(TrajectoryPoint((body.timestamp + hour * 3600L) * 1000L, body.ra, body.dec))
    }
    return MovingObjectTrajectory(body.id, body.name ?: body.catalogName, body.objectType, body.timeDependency, points, null)
}

/** Turns the camera to the body of the scene's active trajectory, keeping the field of view. */
fun applyTrajectoryFocus(scene: SceneCoordinator) {
    val trajectory = scene.previousSnapshot ?: return
    val body = scene.snapshots.firstOrNull { it.id == trajectory.objectId } ?: return
    scene.renderBridge.setCamera(
        Math.toRadians(body.azimuth.toDouble()).toFloat(),
        Math.toRadians(body.altitude.toDouble()).toFloat(),
        scene.fieldOfView
    )
}
