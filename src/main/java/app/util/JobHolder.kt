package app.util

import kotlinx.coroutines.Job

/**
 * Abstract base class that holds a list of jobs and a cancelled flag.
 */
abstract class JobHolder {
    /** Holds jobs to be cancelled on close. */
    val jobs = ArrayList<Job>()

    /** Determines whether the holder's state has been cancelled. */
    open var cancelled = false

    /**
     * Hook for subclasses; does nothing by default.
     */
    open fun onCleared() {
    }

    /** Hook for subclasses that start work of their own; does nothing by default. */
    open fun start() {
    }

    /** Whether the holder has been closed. */
    val isStopped: Boolean
        get() = cancelled

    /**
     * Closes the holder: marks it cancelled, cancels all jobs and clears the list.
     */
    open fun close() {
        // Flag is set before jobs are cancelled, so code observing cancelled sees it during
        // cancellation.
        cancelled = true
        // 1st cancel all jobs
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    /**
     * Cancels all jobs managed by this object.
     */
    open fun cancelJobs() {
        // Unlike close, this leaves cancelled unchanged, so the holder remains usable.
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
