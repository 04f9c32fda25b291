package command

import app.discovery.CaptureResult
import app.discovery.FrameSink
import app.helpers.BuilderFactory.startTableWithFlag as createCommand
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

suspend fun CommandService.requestStatusQuery() {
    withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { cont ->
            val cfg = createSession()
            val command = createCommand(66, 65, true, false)
            // This sends the same command as requestConfigQuery, but passes 99 where that sends
            // 98. A failure carries the returned code.
            cfg.sendCommand(command, 99, command.payload(), false, object : FrameSink {
                override fun onStart() {}
                override fun onMessage(captureResult: CaptureResult, code: String?) {
                    if (captureResult == CaptureResult.Ok) cont.resume(Unit)
                    else cont.resumeWithException(Exception("statusQuery failed (code=$code)"))
                }
                override fun onStop() {}
            })
        }
    }
}
