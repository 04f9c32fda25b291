package app.navigation

/** Where SceneCoordinator.loadScene stands: not started, loading, ready, or failed with [error]. */
sealed class SceneState {
    object Idle : SceneState()
    object Loading : SceneState()
    object Ready : SceneState()
    data class Error(val error: Throwable) : SceneState()
}
