/*
 * Carries the Throwable of a failed job as a JobResult.
 */
package app.result

data class Failure(val error: Throwable) : JobResult()
