/*
 * Holds the telescope's current and previous ObsaLin state and frame behind one lock, and routes
 * changes through coroutine jobs. Commands from submit and syncs from enqueueJob are created
 * lazily and queued on two unlimited channels whose consumers are launched when the manager is
 * built. Connection transitions from begin run on a single-parallelism dispatcher. releaseRef and
 * finish flip currentState.ready under the lock and launch a RefreshTask only when it changed.
 * close resets the shared state.
 */
package app.discovery

import app.objectinfo.MainViewModel
import app.telescope.protocol.Message
import app.util.JobHolder
import app.util2.AppUtils
import com.fentavel.unicore.core.ObsaLin
import com.fentavel.unicore.core.ObsaLinFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class ObsaLinManager : JobHolder() {
    /**
     * Guards the state and frame fields, refCount, pending and the status fields written in close,
     * releaseRef, finish and begin; the three pending lists use their own monitors instead.
     */
    @JvmField
    val lock = Any()
    @Volatile
    var lastUpdateTime: Long = 0L

    @JvmField
    var currentState = ObsaLin()
    var previousState = ObsaLin()

    @JvmField
    var currentFrame = ObsaLinFrame()
    @JvmField
    var previousFrame = ObsaLinFrame()
    var closed = false
    var flushing = false
    var listener: MainViewModel? = null
    var paused = false
    var pending = false
    var refCount = 0

    var bestDistance = Double.POSITIVE_INFINITY
    var lastDistance = Double.POSITIVE_INFINITY
    var status = ErrorType.Unknown
    var ready = false
    var retryCount = 0

    @JvmField val pendingFrames = ArrayList<Any>()
    @JvmField val pendingEvents = ArrayList<StateListener>()
    @JvmField
    val pendingStates = ArrayList<FrameListener>()
    val defaultScope = CoroutineScope(Dispatchers.Default)
    val ioScope = CoroutineScope(Dispatchers.Default)
    val scope: CoroutineScope get() = ioScope
    // The connection transitions are applied one at a time, in the order they were begun.
    private val transitions = Dispatchers.Default.limitedParallelism(1)

    /**
     * With unlimited capacity, trySend in submit does not fail for lack of room; the drainer is
     * launched as the channel is built.
     */
    val commandChannel = Channel<Job>(Channel.UNLIMITED).also {
        defaultScope.launch { JobChannelDrainer(it).drain() }
    }
    /**
     * Takes both the lazy sync jobs from enqueueJob and the listener jobs from addStateListener,
     * so the two kinds share one FIFO queue.
     */
    val eventChannel = Channel<Job>(Channel.UNLIMITED).also {
        ioScope.launch { it.joinJobs() }
    }

    var busy = false
    /**
     * After the parent's cancellation, empties each pending list under that list's own monitor, so
     * a concurrent removeStateListener is serialised with the clear.
     */
    override fun cancelJobs() {
        super.cancelJobs()
        synchronized(pendingFrames) {
            pendingFrames.clear()
        }
        synchronized(pendingEvents) {
            pendingEvents.clear()
        }
        synchronized(pendingStates) {
            pendingStates.clear()
        }
    }

    /**
     * Installs fresh states and frames and restores the distances, status, retry count and flags
     * to their initial values in one lock hold, so a reader under the lock sees either the old set
     * or the new one.
     */
    override fun close() {
        super.close()
        synchronized(lock) {
            previousState = ObsaLin()
            currentState = ObsaLin()
            previousFrame = ObsaLinFrame()
            currentFrame = ObsaLinFrame()
            ready = false
            bestDistance = Double.POSITIVE_INFINITY
            lastDistance = Double.POSITIVE_INFINITY
            status = ErrorType.Unknown
            retryCount = 0
            flushing = false
            closed = false
            paused = false
        }
    }

    fun getCurrentFrame(): ObsaLinFrame {
        synchronized(lock) {
            return ObsaLinFrame.copyFrame(currentFrame)
        }
    }

    // The forms that the science mission reads the telescope's state and frame under.
    fun currentState(): ObsaLin = getCurrentState()
    fun currentFrame(): ObsaLinFrame = getCurrentFrame()
    fun scopeInfo(): ObsaLin = getCurrentState()
    fun setMissionActive(active: Boolean) = setActive(active)

    fun getCurrentState(): ObsaLin {
        synchronized(lock) {
            return ObsaLin.copyWith(
                currentState,
                null,
                null,
                null,
                null,
                -1
            )
        }
    }

    /**
     * Example: refCount 1 becomes 0, ready turns from false to true and one RefreshTask is
     * launched; a second call leaves refCount clamped at 0 and, with ready already true, launches
     * nothing. The task is launched after the lock is released.
     */
    fun releaseRef() {
        var updated = false
        synchronized(lock) {
            var ref = refCount - 1
            if (ref < 0) ref = 0
            refCount = ref
            pending = true
            val isEmpty = ref == 0
            if (currentState.ready == isEmpty) {
                updated = false
            } else {
                currentState.ready = isEmpty
                updated = true
            }
        }
        if (updated) {
            ioScope.launch { RefreshTask(this@ObsaLinManager).run() }
        }
    }

    /**
     * Does nothing once isStopped; otherwise zeroes refCount and pending before the handler is
     * queued.
     */
    fun begin(state: ConnectionState) {
        if (isStopped) return
        // makes sure the controller singleton exists
        AppController.INSTANCE_HOLDER.getInstance()
        synchronized(lock) {
            pending = false
            refCount = 0
        }
        ioScope.launch(transitions) { ConnectionStateHandler(this@ObsaLinManager, state).run() }
    }

    @Synchronized
    fun submit(message: Message) {
        commandChannel.trySend(
            defaultScope.launch(
                start = CoroutineStart.LAZY,
            ) { TelescopeStateApplier(message, this@ObsaLinManager).apply() }
        )
    }

    /**
     * Applies the same ready toggle as releaseRef, but tests refCount as it stands instead of
     * decrementing it; the ConnectionStateUpdater is launched first, outside the lock.
     */
    fun finish(isBundle: Boolean, wasActive: Boolean) {
        ioScope.launch(block = ConnectionStateUpdater(this, isBundle, wasActive))
        var updated = false
        synchronized(lock) {
            pending = true
            val isEmpty = refCount == 0
            if (currentState.ready == isEmpty) {
                updated = false
            } else {
                currentState.ready = isEmpty
                updated = true
            }
        }
        if (updated) {
            ioScope.launch { RefreshTask(this@ObsaLinManager).run() }
        }
    }

    /**
     * While the controller's pipeline will retry the push, the verdict is only logged at debug
     * level and dropped; otherwise a null errorMessage is published as an empty string.
     */
    fun reportPushResult(errorMessage: String?, verdict: Boolean) {
        val controller = AppController.INSTANCE_HOLDER.getInstance()
        if (controller.pipelineState.willRetryPushFirmwareV2) {
            AppUtils.logDebug("[state] verdict (isSucceed=$verdict) ÉTOUFFÉ par willRetryPushFirmwareV2")
            return
        }
        AppUtils.logInfo(
            (if (verdict) "[state] pushFirmwareIsSucceed ← 1 (succès)" else "[state] pushFirmwareIsSucceed ← -1 (échec)") +
                    (if (errorMessage != null) " / $errorMessage" else "") + " — publié dans ObsaLin"
        )
        ioScope.launch(block = FirmwareVerdictPublisher(verdict, errorMessage ?: "", this))
    }

    /** Clears the verdict of an earlier push, so the state shows only the coming push's verdict. */
    fun prepareForFirmwarePush() {
        synchronized(lock) {
            currentState.errorCode = 0
            currentState.message = null
        }
        enqueueJob(this)
    }

    fun reportTime(inputTime: Long?) {
        ioScope.launch(block = launchable(SetTimeoutJob(this, inputTime, null)))
    }

    fun updateConnectionStatus(state: ConnectionState) = begin(state)

    /** Registers a state listener (see AddListenerJob). */
    fun addStateListener(listener: StateListener) {
        // Queued in turn with the syncs (enqueueJob): a sync that ran between the listener's first callback and its
        // registration would miss it, which would keep a stale state.
        eventChannel.trySend(ioScope.launch(start = CoroutineStart.LAZY) { AddListenerJob(this@ObsaLinManager, listener)() })
    }

    /**
     * Removes at once under the list's monitor, unlike addStateListener, which waits its turn on
     * eventChannel.
     */
    fun removeStateListener(listener: StateListener) {
        synchronized(pendingEvents) {
            pendingEvents.remove(listener)
        }
    }

    fun setActive(enabled: Boolean) {
        ioScope.launch { SetActiveJob(this@ObsaLinManager, enabled).run() }
    }

    companion object {

        fun startWorker(manager: ObsaLinManager) {
            val worker = StateUpdater(manager)
            manager.ioScope.launch { worker.update() }
        }

        @JvmStatic
        fun enqueueJob(manager: ObsaLinManager) {
            // Same monitor as the @Synchronized submit, so a sync job is never created and sent
            // while a command is being queued.
            synchronized(manager) {
                val job = manager.ioScope.launch(
                    start = CoroutineStart.LAZY,
                ) { manager.syncState() }
                manager.eventChannel.trySend(job)
            }
        }
    }
}
