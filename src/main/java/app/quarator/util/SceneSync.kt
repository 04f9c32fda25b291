package app.quarator.util

import app.astro2.CelestialObjectSnapshot
import app.navigation.SceneCoordinator

/**
 * Brings the scene's selected snapshot up to the objects just built: the object of the same id in
 * the new scene objects (its new position and time), or none when it has left the scene.
 */
fun syncSceneObjects(scene: SceneCoordinator) {
    val selected = scene.selectedSnapshot ?: return
    scene.selectedSnapshot = scene.catalogObjects
        .filterIsInstance<CelestialObjectSnapshot>()
        .firstOrNull { it.id == selected.id }
}
