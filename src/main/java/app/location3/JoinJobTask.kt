/*
 * Suspends the caller until the wrapped coroutine job completes.
 */
package app.location3

import kotlinx.coroutines.Job

class JoinJobTask(private val job: Job) {
    suspend fun run() {
        job.join()
    }
}
