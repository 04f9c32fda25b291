package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.result.BlockingState
import app.result.Failure
import app.result.JobResult
import app.result.SessionSpec
import com.fentavel.valrevik.v5.startup.`UniStartupManager$JobTimeoutError`
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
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
 * Each job is a SessionSpec, run through SafeRunner. Blocking jobs carry a sequence number
 * (BlockingState): the sequences run in ascending order, the jobs of one sequence run side by
 * side, and [start] returns once every blocking job has finished, failed or run out of its time. A job's failure or timeout is logged and does not stop the start. Background
 * jobs are launched when the blocking ones are done and are not awaited.
 */
class UniStartupManager {

    private val blockingJobs = mutableListOf<SessionSpec>()
    private val backgroundJobs = mutableListOf<SessionSpec>()
    private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Set by the slow-startup timer when the blocking jobs take longer than the default timeout. */
    val _isStarting = MutableStateFlow(false)

    fun getDefaultTimeoutMillis(): Long = 8000L

    fun enqueueBlocking(name: String, sequence: Int, timeoutMillis: Long? = null, block: suspend () -> Unit) {
        val spec = SessionSpec(name, BlockingState(sequence), null, timeoutMillis, false, handlerOf(block))
        synchronized(this) { blockingJobs.add(spec) }
    }

    /**
     * For the jobs written as Java suspend lambdas (a Function1 that takes the continuation). Typed
     * Any so that a Kotlin lambda passed to enqueueBlocking resolves to the overload above.
     */
    @JvmName("enqueueBlockingLambda")
    fun enqueueBlocking(name: String, sequence: Int, timeoutMillis: Long? = null, block: Any) {
        enqueueBlocking(name, sequence, timeoutMillis, asSuspend(block))
    }

    /** A background job has no sequence (its key is null) and no timeout. */
    fun enqueueBackground(name: String, block: suspend () -> Unit) {
        val spec = SessionSpec(name, null, null, null, false, handlerOf(block))
        synchronized(this) { backgroundJobs.add(spec) }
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

    /** SessionSpec keeps its handler as a suspend lambda, which SafeRunner invokes. */
    private fun handlerOf(block: suspend () -> Unit): Function1<Any?, Any?> {
        val handler: suspend () -> Unit = { block() }
        @Suppress("UNCHECKED_CAST")
        return handler as Function1<Any?, Any?>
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
        for (spec in background) {
            backgroundScope.launch { runJob(spec) }
        }
    }

    private suspend fun runSequences() {
        val blocking = synchronized(this) { blockingJobs.toList().also { blockingJobs.clear() } }
        for ((sequence, specs) in blocking.groupBy { (it.deviceKey as BlockingState).sequence }.toSortedMap()) {
            AppLogger.logDebug(
                "[Startup] sequence $sequence: ${specs.joinToString { it.name }}",
                LogCategory.AppStartup,
            )
            // Off the main thread, as on a device: a job that needs it switches to it itself.
            coroutineScope {
                specs.map { spec -> async(Dispatchers.Default) { runJob(spec) } }.awaitAll()
            }
        }
    }

    /** Runs one job within its timeout; a failure or a timeout is logged and goes no further. */
    suspend fun runJob(spec: SessionSpec) {
        val started = System.currentTimeMillis()
        val result = try {
            executeJob(spec, spec.largestRespHeaderLen)
        } catch (e: `UniStartupManager$JobTimeoutError`) {
            Failure(e)
        }
        if (result is Failure) {
            if (result.error is `UniStartupManager$JobTimeoutError`) {
                AppLogger.logWarning("[Startup] ${result.error.message}", LogCategory.AppStartup)
            } else {
                AppLogger.logError("[Startup] ${spec.name} failed: ${result.error}", LogCategory.AppStartup)
            }
        } else {
            AppLogger.logDebug(
                "[Startup] ${spec.name} done in ${System.currentTimeMillis() - started}ms",
                LogCategory.AppStartup,
            )
        }
    }

    private suspend fun executeJob(spec: SessionSpec, timeoutMillis: Long?): JobResult {
        if (timeoutMillis == null) {
            return SafeRunner(spec).run() as JobResult
        }
        try {
            return withTimeout(timeoutMillis) { SafeRunner(spec).run() } as JobResult
        } catch (e: TimeoutCancellationException) {
            throw `UniStartupManager$JobTimeoutError`("${spec.name} timed out after ${timeoutMillis}ms")
        }
    }
}
