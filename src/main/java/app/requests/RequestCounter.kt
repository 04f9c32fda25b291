package app.requests

import app.discovery.CaptureResult
import app.discovery.FrameSink
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the telescope's answers to one auto request (PublishLevelsJob sends one or two commands
 * with this callback). Once [expectedAnswers] commands answered Ok, [handler] gets true; the first
 * answer that is not Ok gives it false. The handler is called once.
 */
class RequestCounter : FrameSink {
    var expectedAnswers = 1
    var handler: ((Any?) -> Any)? = null
    var answers = AtomicInteger(0)
    var answered = AtomicBoolean(false)

    override fun onStart() {}

    override fun onMessage(captureResult: CaptureResult, str: String?) {
        if (captureResult != CaptureResult.Ok) {
            if (answered.compareAndSet(false, true)) handler?.invoke(false)
            return
        }
        if (answers.incrementAndGet() >= expectedAnswers && answered.compareAndSet(false, true)) handler?.invoke(true)
    }

    override fun onStop() {}
}
