package app.envision.control

import app.envision.session.DeviceSession

/**
 * Wait until the session's connection job finishes. Does not rethrow
 * the job's failure. Returns null when the session has no job.
 */
class AwaitSessionJob(
    private val session: DeviceSession,
) {
    suspend operator fun invoke(): Unit? {
        val job = session.connectionJob ?: return null
        // join returns on completion, failure or cancellation without rethrowing the job's
        // exception.
        job.join()
        return Unit
    }
}
