package app.events3

import kotlinx.coroutines.delay

suspend fun socketShutdownWatcher(session: ValreVikState) {
    delay(1000)
    var waited = 0
    while (true) {
        val sockets = session.socketManager.sockets
        // Needs an empty socket list and at least 30 polls, about 4 s after start.
        if (sockets.isEmpty() && waited >= 30) {
            break  // no sockets left and the minimum wait has passed
        }
        delay(100)
        waited += 1
    }
    // now clean up
    try {
        session.socketManager.closeAll()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
