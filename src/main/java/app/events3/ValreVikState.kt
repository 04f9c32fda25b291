package app.events3

import android.content.Context
import app.location2.LocationProviderBase
import com.fentavel.unicore.core.evsoftlinker.EVService
import com.fentavel.valrevik.unicore.network.SocketManager
import com.fentavel.valrevik.unicore.network.UniN
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The state of the telescope link that EVService keeps: its sockets, the flags of their reader
 * loops and the listener that the app registered through RemoteCommandStub. One instance per
 * process, through [holder].
 */
class ValreVikState(val context: Context) {
    var service: EVService? = null
    var host: String = ""
    var socketManager = SocketManager()

    lateinit var monitorSocket: UniN.Socket
    lateinit var eventsSocket: UniN.Socket
    lateinit var framesSocket: UniN.Socket
    lateinit var framesSocket2: UniN.Socket
    lateinit var commandSocket: UniN.Socket

    @Volatile var initialized = false
    @Volatile var stopped = false
    @Volatile var ready = false
    @Volatile var connected = false
    @Volatile var paused = true
    @Volatile var monitorStopped = true
    @Volatile var framesStopped = true
    @Volatile var eventsStopped = true
    @Volatile var forwardFrames = false
    @Volatile var dataStreamActive = false
    @Volatile var commandBusy = false
    /** Set while a firmware push runs, so that a lost network keeps the service alive. */
    @Volatile var firmwareActive = false
    val reconnectCount = AtomicInteger(0)

    var commandJob: Job? = null
    /** The running firmware transfer, if any. */
    var transfer: Job? = null
    var lastStopTime = 0L

    @Volatile var listener: SocketListener? = null

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun currentListener(): SocketListener? = listener

    // The firmware transfer's socket and progress, as FirmwareSocketTransfer reports them.
    @Volatile var transferSocket: Socket? = null
    @Volatile var transferBytesSent = 0L
    @Volatile var transferProgressTime = 0L
    @Volatile var transferRetryRequested = false

    /** The telescope's address, where the firmware transfer connects. */
    val address: String get() = host

    fun setSocket(socket: Socket) { transferSocket = socket }
    fun setBytesSent(bytes: Long) { transferBytesSent = bytes }
    fun setLastProgressTime(timeMs: Long) { transferProgressTime = timeMs }

    /** A transfer that fails while the link is stopping asks for no retry. */
    fun isStopRequested(): Boolean = stopped

    fun markRetryRequested() { transferRetryRequested = true }

    fun coroutineScope(): CoroutineScope = scope

    /** Tells the app that the transfer's socket closed, which pushes the firmware again. */
    fun requestRetry() { currentListener()?.onSocketClosed() }

    /**
     * Raises the stop flags of every reader loop (each closes its own socket), then closes what is
     * left once the loops are done.
     */
    fun stopSockets() {
        stopped = true
        ready = false
        connected = false
        monitorStopped = true
        framesStopped = true
        eventsStopped = true
        paused = true
        forwardFrames = false
        dataStreamActive = false
        scope.launch { socketShutdownWatcher(this@ValreVikState) }
    }

    /** Stops the sockets and tells the listener that they closed. */
    fun stop() {
        stopSockets()
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = ListenerNotifyContinuation(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Clears the per-link flags so that the next network sets the link up again, and opens the
     * command socket when the sockets of this link are open (right after setup).
     */
    fun reset() {
        commandJob?.cancel()
        commandJob = null
        commandBusy = false
        initialized = false
        val ctx = socketManager.context
        if (ctx != null && !ctx.closed.get() && host.isNotEmpty()) {
            commandSocket = socketManager.openSocket(3)
            commandSocket.connect("tcp://$host:$COMMAND_PORT")
        }
    }

    companion object {
        /** The command port, between the events (13007) and frames (13009) ports. */
        const val COMMAND_PORT = 13008

        @JvmField
        val holder = LocationProviderBase<ValreVikState>(ServiceStateFactory)

        @JvmField
        val instanceHolder = holder
    }
}
