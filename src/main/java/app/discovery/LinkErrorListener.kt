package app.discovery

/**
 * Told of the telescope link's errors (the view models that ObsaLinManager.pendingFrames holds):
 * one that is raised, and one that is cleared; a muted one is not shown.
 */
interface LinkErrorListener {
    fun onDeviceAdded(errorType: ErrorType)
    fun onErrorCleared(errorType: ErrorType, muted: Boolean)
}
