package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.startup.`UniStartupManager$JobTimeoutError`
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Runs the startup jobs that the splash registers (see runStartup).
 *
 * Blocking jobs carry a sequence number: the sequences run in ascending order, the jobs of one
 * sequence run side by side, and [start] returns once every blocking job has finished, failed or
 * run out of its time. A job's failure or timeout is logged and does not stop the start. Background
 * jobs are launched when the blocking ones are done and are not awaited.
 */
class UniStartupManager {

    private class Job(
        val name: String,
        val sequence: Int,
        val timeoutMillis: Long?,
        val block: suspend () -> Unit,
    )

    private val blockingJobs = mutableListOf<Job>()
    private val backgroundJobs = mutableListOf<Job>()
    private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Set by the slow-startup timer when the blocking jobs take longer than the default timeout. */
    val _isStarting = MutableStateFlow(false)

    fun getDefaultTimeoutMillis(): Long = 8000L

    fun enqueueBlocking(name: String, sequence: Int, timeoutMillis: Long? = null, block: suspend () -> Unit) {
        synchronized(this) { blockingJobs.add(Job(name, sequence, timeoutMillis, block)) }
    }

    /**
     * For the jobs written as Java suspend lambdas (a Function1 that takes the continuation). Typed
     * Any so that a Kotlin lambda passed to enqueueBlocking resolves to the overload above.
     */
    @JvmName("enqueueBlockingLambda")
    fun enqueueBlocking(name: String, sequence: Int, timeoutMillis: Long? = null, block: Any) {
        enqueueBlocking(name, sequence, timeoutMillis, asSuspend(block))
    }

    fun enqueueBackground(name: String, block: suspend () -> Unit) {
        synchronized(this) { backgroundJobs.add(Job(name, 0, null, block)) }
    }

    @JvmName("enqueueBackgroundLambda")
    fun enqueueBackground(name: String, block: Any) {
        enqueueBackground(name, asSuspend(block))
    }

    private fun asSuspend(block: Any): suspend () -> Unit {
        @Suppress("UNCHECKED_CAST")
        val function = block as (Continuation<Unit>) -> Any?
        return { suspendCoroutineUninterceptedOrReturn<Unit> { cont -> function(cont) } }
    }

    /** Runs the registered jobs; returns when the blocking ones are done. Each job runs once. */
    suspend fun start() {
        val slowTimer = backgroundScope.launch { slowStartupTimerCoroutine(this@UniStartupManager) }
        try {
            runSequences()
        } finally {
            slowTimer.cancel()
        }
        val background = synchronized(this) { backgroundJobs.toList().also { backgroundJobs.clear() } }
        for (job in background) {
            backgroundScope.launch { runJob(job) }
        }
    }

    private suspend fun runSequences() {
        val blocking = synchronized(this) { blockingJobs.toList().also { blockingJobs.clear() } }
        for ((sequence, jobs) in blocking.groupBy { it.sequence }.toSortedMap()) {
            AppLogger.logDebug(
                "[Startup] sequence $sequence: ${jobs.joinToString { it.name }}",
                LogCategory.AppStartup,
            )
            coroutineScope {
                jobs.map { job -> async { runJob(job) } }.awaitAll()
            }
        }
    }

    private suspend fun runJob(job: Job) {
        val started = System.currentTimeMillis()
        try {
            executeJob(job, job.timeoutMillis)
            AppLogger.logDebug(
                "[Startup] ${job.name} done in ${System.currentTimeMillis() - started}ms",
                LogCategory.AppStartup,
            )
        } catch (e: `UniStartupManager$JobTimeoutError`) {
            AppLogger.logWarning("[Startup] ${e.message}", LogCategory.AppStartup)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AppLogger.logError("[Startup] ${job.name} failed: $e", LogCategory.AppStartup)
        }
    }

    private suspend fun executeJob(job: Job, timeoutMillis: Long?) {
        if (timeoutMillis == null) {
            job.block()
            return
        }
        try {
            withTimeout(timeoutMillis) { job.block() }
        } catch (e: TimeoutCancellationException) {
            throw `UniStartupManager$JobTimeoutError`("${job.name} timed out after ${timeoutMillis}ms")
        }
    }
}
