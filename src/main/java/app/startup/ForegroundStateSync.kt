package app.startup

/**
 * Rearm the network binding with the "foreground" trigger.
 */
object ForegroundStateSync {

    suspend fun run() {
        // Rearms with the "foreground" trigger and does not await init.
        AppServices.rearmNetworkBinding(from = "foreground")
    }
}
