package app.objects

import app.astro2.CelestialObjectSnapshot
import app.navigation.SceneCoordinator

/**
 * Tells the sky renderer which object is selected: its state command carrying the object's id, as
 * NavigateToObject sends it (SkymapController.updateTime) before it selects the object.
 */
fun focusOn(coordinator: SceneCoordinator, snapshot: CelestialObjectSnapshot) {
    coordinator.renderBridge.updateTime(snapshot.id.toLong())
}
