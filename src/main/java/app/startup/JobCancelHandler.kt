/*
 * Invoked with any cause, or none, it cancels the given job and then logs a debug line.
 */
package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.Job

class JobCancelHandler (private val job: Job) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        job.cancel()
        AppLogger.instance.logDebug("[FenneRexInit] Continuation cancelled; background load kept alive", LogCategory.FenneRexSdk)
    }
}
