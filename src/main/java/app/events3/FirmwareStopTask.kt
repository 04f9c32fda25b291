package app.events3

import kotlinx.coroutines.CoroutineScope

class FirmwareStopTask(private val sender: SocketListener) {

    suspend fun CoroutineScope.stop() {
        // Any exception from onTimeout is swallowed, so stopping never throws.
        try {
            sender.onTimeout()
        } catch (e: Exception) {
            // Les erreurs à l'arrêt sont ignorées.
        }
    }
}
