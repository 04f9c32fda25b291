package command

import app.discovery.CaptureResult
import app.discovery.FrameSink
import app.helpers.BuilderFactory.startTableWithFlag as createCommand
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

suspend fun CommandService.requestConfigQuery() {
    withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { cont ->
            val cfg = createSession()
            val command = createCommand(66, 65, true, false)
            // This sends the same command as requestStatusQuery, but passes 98 where that sends
            // 99. A failure carries the returned code.
            cfg.sendCommand(command, 98, command.payload(), false, object : FrameSink {
                override fun onStart() {}
                override fun onMessage(captureResult: CaptureResult, code: String?) {
                    if (captureResult == CaptureResult.Ok) cont.resume(Unit)
                    else cont.resumeWithException(Exception("configQuery failed (code=$code)"))
                }
                override fun onStop() {}
            })
        }
    }
}
