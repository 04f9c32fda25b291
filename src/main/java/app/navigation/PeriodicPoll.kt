/*
 * Each run performs a single scene load, with no loop or delay.
 */
package app.navigation

/**
 * Calls [SceneCoordinator.loadScene] once.
 */
internal class PeriodicPoll(private val scene: SceneCoordinator) {
    suspend fun run() {
        scene.loadScene()
    }
}
