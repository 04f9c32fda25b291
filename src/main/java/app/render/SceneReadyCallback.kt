package app.render

import app.navigation.SceneCoordinator

/**
 * Called when the sky view is ready (id 0, QuaratorSurfaceView.setOnViewReady) and when a pan or a
 * camera change begins (SkymapController.onBeganListener): either way the renderer needs frames, so
 * the coordinator's render loop is woken.
 */
class SceneReadyCallback(private val coordinator: SceneCoordinator, private val id: Int) : () -> Unit {
    override fun invoke() {
        coordinator.requestWake()
    }
}
