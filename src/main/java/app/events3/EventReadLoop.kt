package app.events3

import android.os.DeadObjectException
import android.util.Log
import app.filelog.LogCategory

suspend fun eventReadLoop(session: ValreVikState) {
    // Stopped is checked again after the blocking read, so data arriving during shutdown is
    // dropped.
    session.eventsSocket.configure(100)
    val un = LogCategory.GENERAL
    while (!session.stopped) {
        try {
            val data = session.eventsSocket.read()

            if (data != null && !session.stopped) {
                try {
                    // A dead listener process must not end the loop.
                    session.currentListener()?.onData(data)
                } catch (e: DeadObjectException) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            val hmm = "Error getting event !!! =>\n${e.message}"
            val un = LogCategory.GENERAL
            Log.e("eventReadLoop", hmm, e)
            // Wait one read-timeout interval before retrying after a failed read.
            Thread.sleep(100)
        }
    }
    val un1 = LogCategory.GENERAL
    // cleanup
    session.socketManager.closeSocket(session.eventsSocket)
}
