/*
 * Keeps the state of a telescope command link: busy and progress flags, the current command and a
 * queue of pending commands. Its work runs as coroutines on an IO-backed scope. enqueue hands the
 * command to InsertOrderJob, and restart launches sendNextCommand. close and unbind clear the
 * flags, answer every queued command with NOk and empty the queue. They also reset the telescope
 * client, unless a firmware sequence is running. pendingCommands is only touched while holding its
 * own monitor, and pendingAck is guarded by lock.
 */
package app.discovery

import android.content.Context
import app.filelog.LogCategory
import app.util.JobHolder
import app.location2.NetworkTimeSync
import com.fentavel.valrevik.unicore.network.SocketManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util2.logVerbose
import mivelor.AppContext

class CommandSession : JobHolder() {

    var initialized = false
    var busy = false

    /**
     * This is written under lock, as in unbind.
     */
    @JvmField var pendingAck = false

    @JvmField var connecting = false
    /** connecting is set while a firmware push waits to be retried (onSocketClosed to delayedStop). */
    val willRetryPushFirmwareV2: Boolean get() = connecting

    /**
     * This is read by close and unbind, possibly from other threads. While it is true they leave
     * the telescope client untouched.
     */
    @Volatile @JvmField var firmwareInProgress = false

    @JvmField var listening = false
    @JvmField var waitingReply = false
    @JvmField var sending = false
    @JvmField var queued = false

    var unbinding = false

    /**
     * Its type selects the retry delay and the legacy check. resetCommandList fails it and sets it
     * to null.
     */
    var currentCommand: CommandToSend? = null
    var hasResult = false
    var retryCount = 0


    var lastActivityMs: Long = 0L
    /** When the link thread last asked the telescope to resync (see w, kind 4). */
    var lastResendMs: Long = 0L

    var timeoutMs: Long = 0

    var resettingJob: Job? = null

    private val crashlytics get() = AppContext.crashlytics()

    private fun logDebug(message: String = "[CommandSession]") = app.util2.logDebug(message)

    private fun logEvent(e: Exception, tag: LogCategory) = app.logging.logEvent(e.toString(), tag)

    // Every queued command gets NOk before the list is cleared, as in close().
    private fun pendingCallsCanceller() {
        synchronized(pendingCommands) {
            pendingCommands.forEach {
                it.responseStatusCallback?.onMessage(CaptureResult.NOk, null)
            }
            pendingCommands.clear()
        }
    }

    val network = SocketManager()
    val scope = CoroutineScope(Dispatchers.IO)
    val lock = Any() // for pending ack


    @JvmField val listener = SocketListenerStub(this)
    /**
     * Any read or change must hold this list's own monitor. It is emptied in close,
     * resetCommandList and pendingCallsCanceller.
     */
    @JvmField val pendingCommands = ArrayList<CommandToSend>()


    // the delay depends on the type of the command being sent
    fun getRetryDelay(defaultDelay: Int) =
        when (currentCommand?.type) {
            // For example, with a default of 500: type 16 or 60 gives 960, type 52 gives 180, and
            // any other type or no current command gives 500.
            16, 60 -> 960
            else -> if (isLegacyDevice()) 180 else defaultDelay
        }


    /** Queues [command], first when [atFront], then sends or resets the list (InsertOrderJob). */
    fun enqueue(atFront: Boolean, command: CommandToSend) {
        // The InsertOrderJob instance itself is launched as the coroutine body.
        scope.launch(block = InsertOrderJob(this, atFront, command, null) as suspend CoroutineScope.() -> Unit)
    }

    @Synchronized
    fun restart() {
        // @Synchronized only covers launching. sendNextCommand runs later on IO, outside this
        // monitor.
        scope.launch(Dispatchers.IO) {
            sendNextCommand()
        }
    }


    override fun close() {
        super.close()
        try {
            if (firmwareInProgress) {
                logVerbose("[app] désenregistrement de l'écouteur IGNORÉ — séquence firmware en cours")
            } else {
                TelescopeConnectionManager.get().run {
                    telescopeClient?.reset()
                }
            }
        } catch (ex: Exception) {
            // A failed reset is recorded and does not stop the state reset that follows.
            crashlytics?.recordException(ex)
        }
        listening = true
        waitingReply = false
        sending = false
        queued = false
        busy = false
        initialized = false
        lastActivityMs = 0

        // This cancels jobs registered through JobHolder, including the watchdog started by
        // checkVersion.
        jobs.forEach { it.cancel() }
        jobs.clear()
        // Callers are told NOk synchronously here, before the list is emptied.
        synchronized(pendingCommands) {
            pendingCommands.forEach {
                it.responseStatusCallback?.onMessage(CaptureResult.NOk, null)
            }
            pendingCommands.clear()
        }
    }

    fun isBusy() = queued || waitingReply || sending

    /**
     * A lastActivityMs of 0 means no activity. Otherwise the value is subtracted from
     * currentSeconds(): with activity at 1000, a current value of 1003 gives true and 1004 gives
     * false.
     */
    fun isReceiving(): Boolean =
        lastActivityMs != 0L &&
            (NetworkTimeSync.STATE.requireValue().currentSeconds() - lastActivityMs) <= 3


    /**
     * This is decided only by the current command's type. It is false when there is no current
     * command.
     */
    fun isLegacyDevice() = when (currentCommand?.type) {
        16, 60, 26, 52, 51, 36, 47, 40, 41, 68, 101 -> true
        else -> false
    }


    @Synchronized
    fun checkVersion(newVersion: GeoStatus) {
        // At V1_1 or later, any running watchdog is replaced by a new one. The new one is added to
        // jobs so that close cancels it. Lower versions only cancel it.
        if (newVersion >= GeoStatus.V1_1) {
            logDebug()
            resettingJob?.cancel()
            resettingJob = scope.launch {
                bindWatchdog(this@CommandSession)
            }
            jobs.add(resettingJob!!)
        } else {
            logDebug()
            resettingJob?.cancel()
        }
    }

    fun resetCommandList(reason: String, notify: Boolean) {
        logDebug("[resetCommandList] called — reason: $reason")

        // Queued commands and the current one all get NOk with the reason. The current one is
        // cleared under the same lock, so no command is dropped unanswered in between.
        synchronized(pendingCommands) {
            pendingCommands.forEach {
                it.responseStatusCallback?.onMessage(CaptureResult.NOk, reason)
            }
            pendingCommands.clear()

            currentCommand?.responseStatusCallback?.onMessage(CaptureResult.NOk, reason)
            currentCommand = null
        }

        if (notify) {
            // A status request follows only when the caller asks for it.
            TelescopeCommands().requestStatus()
        }

    }

    @Synchronized fun clearTempDirs() {
        // This runs once per initialization. close sets initialized back to false, so the next
        // call clears the directories again.
        if (initialized) return

        // getDir creates the directory if it is missing, and deleteRecursively then removes it
        // with its contents.
        AppController.INSTANCE_HOLDER.get()
            .context!!
            .getDir("tmpFrame", Context.MODE_PRIVATE)!!
            .also { it.deleteRecursively() }

        AppController.INSTANCE_HOLDER.get()
            .context!!
            .getDir("tmpCmd", Context.MODE_PRIVATE)!!
            .also { it.deleteRecursively() }
        initialized = true
    }

    fun unbind() {
        logDebug()
        hasResult = false
        listening = true
        waitingReply = false
        sending = false
        queued = false
        busy = false
        lastActivityMs = 0
        synchronized(lock) { pendingAck = false }

        // Cancellation is asynchronous, so NOk callbacks can arrive after unbind returns.
        scope.launch(Dispatchers.Default) { pendingCallsCanceller() }

        try {
            if (firmwareInProgress) {
                logVerbose("[app] désenregistrement de l'écouteur IGNORÉ (unbindToService) — séquence firmware en cours")
            } else {

                TelescopeConnectionManager.get()
                    .telescopeClient?.reset()
            }

        } catch (ex: Exception) {
            // Reset failures are recorded and logged, not rethrown.
            crashlytics?.recordException(ex)
            logEvent(ex, tag = LogCategory.GENERAL)
        }


    }


}
