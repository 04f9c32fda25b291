package command

import app.discovery.CaptureResult
import app.discovery.FrameSink
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

suspend fun CommandService.requestSuspend() {
    withContext(Dispatchers.IO) {
        // Suspends until the callback reports. On failure the exception carries the callback
        // message, or the command code when the message is null.
        suspendCancellableCoroutine { cont ->
            createSession().sendScienceCommand(0, 0L, 20, 2.toByte(), "", object : FrameSink {
                override fun onStart() {}
                override fun onMessage(captureResult: CaptureResult, msg: String?) {
                    if (captureResult == CaptureResult.Ok) cont.resume(Unit)
                    else cont.resumeWithException(Exception(msg ?: "requestSuspend failed (code=26)"))
                }
                override fun onStop() {}
            })
        }
    }
}
