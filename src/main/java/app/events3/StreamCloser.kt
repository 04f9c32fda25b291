package app.events3

import android.os.SystemClock
import app.util2.AppUtils
import java.io.DataOutputStream
import java.io.InputStream
import java.net.Socket
import kotlin.jvm.internal.Ref

private fun closeStreams(session: ValreVikState, eventInputStream: InputStream, eventOutputStream: Ref.ObjectRef<DataOutputStream?>, eventsSocket: Ref.ObjectRef<Socket?>) {
    // Each close is isolated, so one failing stream still lets the others close and the session
    // state reset.
    runCatching {
        eventInputStream.close()
    }
    runCatching {
        eventOutputStream.element?.close()
    }
    runCatching {
        eventsSocket.element?.close()
    }
    session.transfer = null
    session.lastStopTime = SystemClock.elapsedRealtime()

    AppUtils.logWithElapsed("[transfer] ressources libérées")
}
