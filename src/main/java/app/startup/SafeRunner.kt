/*
 * Runs a SessionSpec's handler as a suspend function and reports the outcome as JobSuccess or
 * Failure.
 */
package app.startup

import app.result.Failure
import app.result.JobSuccess
import app.result.SessionSpec
import java.util.concurrent.CancellationException

class SafeRunner(
    private val action: SessionSpec
) {
    suspend fun run(): Any {
        return try {
            @Suppress("UNCHECKED_CAST")
            (action.handler as Any as suspend () -> Unit)()
            JobSuccess
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels instead of being reported as
            // a Failure.
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
