/*
 * Receives SocketListener binder calls. onTransact unpacks each Parcel by transaction code and
 * forwards it to a handler for acknowledgements, events, frames, command responses, timeouts or
 * link state. These handlers share one CommandSession and decode payloads as little-endian
 * FlatBuffers into Message objects. Large payloads can arrive empty, and the bytes are then read
 * from a file in a private app directory and the file is deleted. Several handlers finish by
 * setting hasResult and calling state.restart().
 */
package app.discovery

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import app.dispatch.NetworkCallbackAdapter
import app.events3.SocketListener
import app.location2.NetworkTimeSync
import app.result2.GeneralLogger
import app.telescope.protocol.EnumNames
import app.telescope.protocol.Message
import app.util2.AppUtils
import com.google.flatbuffers.Utf8
import com.fentavel.valrevik.unicore.network.UniN
import kotlinx.coroutines.launch
import mivelor.AppContext
import no.nordicsemi.android.ble.w
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Every handler reads and writes the CommandSession passed in, and longer work is launched on
 * state.scope rather than run on the calling binder thread.
 */
class SocketListenerStub(
    private val state: CommandSession,
) : Binder(), SocketListener {
    init {
        // Registering under this descriptor lets queryLocalInterface in the same process return
        // this object directly, and the string must match the token checked in onTransact.
        attachInterface(this, "com.fentavel.unicore.core.evsoftlinker.SocketListener")
    }

    override fun asBinder(): IBinder = this

    @Throws(RemoteException::class)
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Only codes in the user range carry the interface token. System codes such as
        // INTERFACE_TRANSACTION fall outside it and skip enforceInterface, which throws when the
        // token differs.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.fentavel.unicore.core.evsoftlinker.SocketListener")
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply!!.writeString("com.fentavel.unicore.core.evsoftlinker.SocketListener")
            return true
        }
        when (code) {
            1 -> {
                // Fields are read in the sender's write order: frame bytes, frame type, an int
                // that is read and discarded, then the file name. Moving any read shifts every
                // later one.
                val frame = data.createByteArray()
                val frameType = data.readInt()
                data.readInt()
                onEvent(frameType, data.readString()!!, frame)
                reply!!.writeNoException()
                return true
            }
            2 -> {
                onData(data.createByteArray())
                reply!!.writeNoException()
                return true
            }
            3 -> {
                onResponse(data.createByteArray())
                reply!!.writeNoException()
                return true
            }
            4 -> {
                onStatus(data.createByteArray())
                reply!!.writeNoException()
                return true
            }
            5 -> {
                setPaused(data.readInt() != 0)
                reply!!.writeNoException()
                return true
            }
            6 -> {
                onConnected()
                reply!!.writeNoException()
                return true
            }
            7 -> {
                onDisconnected()
                reply!!.writeNoException()
                return true
            }
            8 -> {
                onTimeout()
                reply!!.writeNoException()
                return true
            }
            9 -> {
                onSocketClosed()
                reply!!.writeNoException()
                return true
            }
            else -> return super.onTransact(code, data, reply, flags)
        }
    }

    /**
     * Reports the onAcknowledge flag and the current command type (-1 when there is none) in a
     * "cmdout" analytics event. It then marks a result and resets the command list with code 101
     * before refreshing status, without requesting a restart.
     */
    override fun setPaused(onAcknowledge: Boolean) {
        if (AppUtils.isSequenceRecent() || state.isLegacyDevice()) {
            AppUtils.logVerbose("[app] onCommandTimeOut(onAcknowledge=${onAcknowledge}) sur ${state.currentCommand?.type ?: -1} — la liste de commandes est purgée avec le motif 101. Aucun verdict firmware n'est produit par ce chemin.")
        }

        val tracker = AnalyticsTracker.instanceProvider.get()
        val cmdBundle = Bundle()
        cmdBundle.putBoolean("onAck", onAcknowledge)
        cmdBundle.putInt("t", state.currentCommand?.type ?: -1)
        tracker.addDeviceInfo(cmdBundle, "cmdout")

        state.hasResult = true

        state.resetCommandList("101", true)

        TelescopeConnectionManager.getInstance().refreshStatus()
    }

    override fun onSocketClosed() {
        AppUtils.logWithElapsed("[app] retryPushFirmwareV2 — verdict masqué pendant 2000ms, puis nouveau push avec sendProgress=true")
        // The flag is set before the coroutine is launched, so it already reads true when the
        // retry runs. onTimeout clears it.
        state.connecting = true
        // delayedStop runs as a coroutine on state.scope rather than on this binder thread.
        state.scope.launch { state.delayedStop() }
    }

    /**
     * Handles an acknowledgement: stamps activity under the lock, decodes the ack, and on a nack
     * picks a follow-up from the status; exceptions are recorded and swallowed. Retry example:
     * from retryCount 0, four status-1 nacks raise it to 1, 2, 3 and 4, each launching
     * resendTimer, and a fifth sees 4 and drops the command like any other nack.
     */
    override fun onResponse(ackBuffer: ByteArray?) {
        GeneralLogger.logGeneral("[SocketManager] IPC onAckReceived (${ackBuffer?.size ?: 0} bytes)")
        if (ackBuffer == null) {
            GeneralLogger.logGeneralAlt("receive null ackBuffer")
            return
        }
        // The ack is copied into a direct buffer rewound to 0, so FlatBuffers offsets count from
        // its first byte.
        val ackDirect = ByteBuffer.allocateDirect(ackBuffer.size)
        ackDirect.clear()
        ackDirect.put(ackBuffer)
        ackDirect.position(0)
        synchronized(state.lock) {
            // Both timestamps take the same seconds reading, and unbinding is cleared, only while
            // an ack is awaited. Otherwise the ack is still decoded below but the session times
            // are left alone.
            if (state.pendingAck) {
                val nowElapsed = NetworkTimeSync.STATE.requireValue().currentSeconds()
                state.timeoutMs = nowElapsed
                state.lastActivityMs = nowElapsed
                state.unbinding = false
                TelescopeConnectionManager.getInstance().refreshStatus()
            }
        }
        try {
            val ack = Message(0)
            ackDirect.order(ByteOrder.LITTLE_ENDIAN)
            // The first little-endian int is the root offset, so the ack table starts that many
            // bytes past the buffer position.
            val ackOffset = ackDirect.getInt(ackDirect.position())
            ack.readFrom(ackDirect.position() + ackOffset, ackDirect)
            if (!ack.isActive()) {
                val ackCodeName = EnumNames.RequestErrors[ack.getStatus().toInt()]
                GeneralLogger.logGeneral("Acknowledge message is : $ackCodeName (${ack.getStatus()})")

                val tracker = AnalyticsTracker.instanceProvider.get()
                val ackBundle = Bundle()
                ackBundle.putByte("n", ack.getStatus())
                ackBundle.putString("m", ackCodeName)
                ackBundle.putInt("t", state.currentCommand?.type ?: -1)
                tracker.addDeviceInfo(ackBundle, "cmdnack")

                // Status 6 clears the controller buffer and finishes the link manager. It then
                // still reaches the generic drop branch below, since 6 is neither 1 nor 5.
                if (ack.getStatus().toInt() == 6) {
                    val controller = AppController.instanceHolder.get()
                    controller.buffer = null
                    controller.linkManager.finish(false, false)
                    val linkManager = controller.linkManager
                    val geoStatus = synchronized(linkManager.lock) {
                        linkManager.currentState.ixranixLogicVersion
                    }
                    // The client identifies again only at GeoStatus.V2_3 or later. geoStatus is
                    // read under linkManager.lock.
                    if (geoStatus >= GeoStatus.V2_3) {
                        state.scope.launch { TelescopeCommands().identifyClient() }
                    }
                }
                // A nack is retried up to 4 times, aborts the firmware transfer, or drops the current command.
                if (ack.getStatus().toInt() == 1 && state.retryCount < 4) {
                    state.retryCount++
                    state.scope.launch { state.resendTimer() }
                } else {
                    // Status 5 resets the whole command list with code 102 instead of dropping one
                    // command. It ends the link and marks a result without calling restart.
                    if (ack.getStatus().toInt() == 5) {
                        state.retryCount = 0
                        state.resetCommandList("102", true)
                        val controller = AppController.instanceHolder.get()
                        controller.buffer = null
                        controller.linkManager.finish(false, false)
                        state.hasResult = true
                    } else {
                        // Every other nack, including status 6 and a status-1 nack past the retry
                        // budget, calls the current command's onStart and then onMessage(NOk). The
                        // command is removed from pendingCommands and currentCommand is cleared
                        // before the session restarts.
                        state.retryCount = 0
                        state.currentCommand?.responseStatusCallback?.onStart()
                        // pendingCommands is used as its own monitor, the same one onStatus locks
                        // when it removes answered commands.
                        synchronized(state.pendingCommands) {
                            state.currentCommand?.let { cmd ->
                                cmd.responseStatusCallback?.onMessage(CaptureResult.NOk, null)
                                if (state.pendingCommands.contains(cmd)) {
                                    state.pendingCommands.remove(cmd)
                                }
                            }
                            state.currentCommand = null
                        }
                        state.hasResult = true
                        state.restart()
                    }
                }
                // Every nack is recorded, including those being retried.
                val crashlyticsError = Exception("${ackCodeName} (${ack.getStatus()})")
                AppContext.getCrashlytics()?.recordException(crashlyticsError)
            } else {
                // A positive ack restores the retry budget. currentCommand is left in place for
                // onStatus to clear.
                state.retryCount = 0
                state.currentCommand?.responseStatusCallback?.onStop()
            }
            GeneralLogger.logGeneral("Follow logic : it's an ack!")
        } catch (e: Exception) {
            e.printStackTrace()
            AppContext.getCrashlytics()?.recordException(e)
        }
    }

    /**
     * Handles an event buffer: stamps reply activity under the lock, then decodes either the outer
     * event or, when it wraps stored events, the first stored one. Stored events are reported to
     * analytics, and the result goes to EventDispatcher.
     */
    override fun onData(eventBuffer: ByteArray?) {
        if (eventBuffer == null) return

        var event = Message(6)
        // isStored starts true and is cleared on every path that does not end with a stored event.
        var isStored = true
        synchronized(state.lock) {
            if (state.pendingAck) {
                state.waitingReply = true
                state.lastActivityMs = NetworkTimeSync.STATE.requireValue().currentSeconds()
                TelescopeConnectionManager.getInstance().refreshStatus()
            }
        }

        val buffer = ByteBuffer.allocateDirect(eventBuffer.size)
        buffer.clear()
        buffer.put(eventBuffer)
        buffer.position(0)

        // An event that carries a non-empty list of stored events is replaced by the first of them.
        var storedEvent: Message? = null
        try {
            // The duplicate has its own position and byte order setting, so this probing leaves
            // buffer untouched for the fallback decode.
            val ds = buffer.duplicate()
            // Makes sure FlatBuffers' shared UTF-8 decoder exists before the tables are read.
            Utf8.getDefault()
            ds.order(ByteOrder.LITTLE_ENDIAN)
            val rawPos = ds.position()
            val tableStart = rawPos + ds.getInt(rawPos)
            // The table starts with a signed offset back to its vtable, whose first short is its
            // length in bytes. The first field slot sits at vtable offset 4, so a length of 4
            // means only the header exists, the field is absent, and msgVal stays 0.
            val vt = tableStart - ds.getInt(tableStart)
            val vtLen = ds.getShort(vt).toInt()
            var msgVal: Short = 0
            if (4 < vtLen) {
                msgVal = ds.getShort(vt + 4)
            }
            val storedCount = if (msgVal.toInt() != 0) {
                val fieldPos = tableStart + msgVal
                // The field holds an offset to a vector whose first int is its element count.
                ds.getInt(fieldPos + ds.getInt(fieldPos))
            } else {
                0
            }

            if (storedCount > 0) {
                var msg: Message? = Message(6)
                var pairDataPos: Int
                msgVal = 0
                if (4 < vtLen) {
                    msgVal = ds.getShort(vt + 4)
                }
                if (msgVal.toInt() != 0) {
                    val fieldPos = tableStart + msgVal
                    // Skips the vector's 4-byte count to reach element 0. That element is an
                    // offset relative to its own position, which leads to the stored event table.
                    pairDataPos = fieldPos + ds.getInt(fieldPos) + 4
                    msg!!.readFrom(pairDataPos + ds.getInt(pairDataPos), ds)
                } else {
                    msg = null
                }
                if (msg != null) {
                    storedEvent = msg
                } else {
                    isStored = false
                }
            } else {
                isStored = false
            }
        } catch (e: Exception) {
            // Any failed read while probing counts as no stored event and falls back to decoding
            // the outer table.
            isStored = false
        }

        if (storedEvent == null) {
            buffer.position(0)
            // The fallback reads the original buffer, rewound and set to little-endian, from its
            // root offset.
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            val rawPos = buffer.position()
            val tableStart = rawPos + buffer.getInt(rawPos)
            event.readFrom(tableStart, buffer)
        } else {
            event = storedEvent
        }

        if (isStored) {
            val dataBundle = Bundle()
            dataBundle.putInt("type", event.getCode().toInt())
            AnalyticsTracker.instanceProvider.get().addDeviceInfo(dataBundle, "stored_event")
        }

        try {
            // Dispatch failures are recorded rather than thrown, so the transaction still writes
            // its success reply.
            EventDispatcher.dispatch(event, isStored)
        } catch (e: Exception) {
            AppContext.getCrashlytics()?.recordException(e)
        }
    }

    override fun onDisconnected() {
        if (AppUtils.isSequenceRecent()) {
            AppUtils.logWithElapsed("[app] LIAISON perdue (onEventsDisconnected) — code de transport, on ne sait rien de ce que le télescope a reçu")
        }
        // All in-flight flags are cleared. Setting listening ends the bindWatchdog loop, and
        // clearing busy lets the next onConnected run its startup block again.
        state.waitingReply = false
        state.queued = false
        state.sending = false
        state.unbinding = true
        state.listening = true
        state.busy = false
        // linked is cleared here and set again by onConnected.
        AppController.instanceHolder.get().clientViewModel.linked = false
        TelescopeConnectionManager.getInstance().refreshStatus()
    }

    /**
     * Handles link restoration: marks a reply as awaited, then runs the startup block only while
     * busy is false.
     */
    override fun onConnected() {
        if (AppUtils.isSequenceRecent()) {
            AppUtils.logWithElapsed("[app] LIAISON rétablie (onEventsConnected)")
        }
        state.waitingReply = true
        state.unbinding = false

        // This synchronises on state itself, not state.lock. The block runs only while busy is
        // false, so the thread is started once until onDisconnected clears busy.
        synchronized(state) {
            if (!state.busy) {
                // The UniN context is created once per session network, while setContextOption(10,
                // 0) is applied each time the block runs.
                if (state.network.context == null) {
                    // Reading the field initialises UniN before its Context is created.
                    UniN.LOAD_GUARD
                    state.network.context = UniN.Context(state.network.contextMode)
                }
                state.network.context?.setContextOption(10, 0)
                if (!state.initialized) {
                    state.clearTempDirs()
                }
                if (!state.busy) {
                    // listening is cleared before the thread starts, which keeps a bindWatchdog
                    // loop running.
                    state.listening = false
                    Thread(w(state, 4)).start()
                }
                state.busy = true
            }
        }
        // These steps run on every onConnected, even when busy skipped the startup block.
        state.hasResult = true
        state.restart()
        AppController.instanceHolder.get().clientViewModel.linked = true
        TelescopeConnectionManager.getInstance().refreshStatus()
    }

    override fun onTimeout() {
        // This clears the flag set by onSocketClosed.
        state.connecting = false
        AppUtils.logWithElapsed("[app] onPushFirmwareV2 — limite de retry atteinte côté service, bascule sur le transfert de dernier recours dans le process app")

        // Requests a Wi-Fi network; the callback takes over the firmware transfer.
        val controller = AppController.instanceHolder.get()
        val context = controller.context!!
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val networkRequest = NetworkRequest.Builder().run {
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            build()
        }
        // requestNetwork keeps the request open and calls the adapter when a matching Wi-Fi
        // network becomes available.
        connectivityManager.requestNetwork(networkRequest, NetworkCallbackAdapter(state, 6))
    }

    /**
     * Handles a frame: stamps send activity under the lock, takes the payload inline or from the
     * file named by fileToCheck, and passes the decoded Message to the frame handler.
     */
    override fun onEvent(frameType: Int, fileToCheck: String, frame: ByteArray?) {
        if (frame == null) return
        synchronized(state.lock) {
            if (state.pendingAck) {
                state.sending = true
                state.lastActivityMs = NetworkTimeSync.STATE.requireValue().currentSeconds()
                TelescopeConnectionManager.getInstance().refreshStatus()
            }
        }
        var frameData: ByteArray = frame
        if (frameData.isEmpty()) {
            // An empty payload is read back from the named file in tmpFrame.
            val context = AppController.instanceHolder.get().context!!
            // getDir with mode 0 gives a private app directory, created if it is missing. The file
            // is deleted after reading, so each file is consumed once.
            val dir = context.getDir("tmpFrame", 0)
            val file = File(dir.absolutePath, fileToCheck)
            val fileData = if (file.exists()) file.readBytes() else ByteArray(0)
            if (file.exists()) {
                file.delete()
            }
            frameData = fileData
        }
        // No inline bytes and no file, or an empty file, leaves nothing to handle.
        if (frameData.isEmpty()) return
        val buffer = ByteBuffer.allocateDirect(frameData.size)
        buffer.put(frameData)
        buffer.position(0)
        val frameMessage = Message.fromBuffer(buffer)
        AppController.instanceHolder.get().frameHandler.handleFrame(frameMessage)
    }

    /**
     * Handles a command response. A null payload only marks a result. Otherwise the reply is
     * decoded, matched against currentCommand, passed to handleResponse, and its pending entry
     * removed before the session restarts.
     */
    override fun onStatus(responseBuffer: ByteArray?) {
        if (responseBuffer == null) {
            state.hasResult = true
            return
        }
        var response: ByteArray = responseBuffer
        if (response.isEmpty()) {
            // An empty payload is read back from the cmd_rcv file.
            val context = AppController.instanceHolder.get().context!!
            val dir = context.getDir("tmpCmd", 0)
            val file = File(dir.absolutePath, "cmd_rcv")
            // cmd_rcv is deleted every time. A missing file leaves a zero-length buffer whose
            // root-offset read throws, landing in the catch that marks a result without
            // restarting.
            response = if (file.exists()) file.readBytes() else ByteArray(0)
            file.delete()
        }
        val buffer = ByteBuffer.allocateDirect(response.size)
        buffer.clear()
        buffer.put(response)
        buffer.position(0)
        try {
            val reply = Message(23)
            try {
                GeneralLogger.logGeneral("Follow logic : Command response get !")
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val rootOffset = buffer.getInt(buffer.position())
                reply.readFrom(buffer.position() + rootOffset, buffer)
                GeneralLogger.logGeneral("Command response type is : ${reply.getResponseType()}")
                if (AppUtils.isSequenceRecent()) {
                    val lastCommand: Any = state.currentCommand?.type ?: "aucune"
                    val lastSeq = state.currentCommand?.let { " seq=${it.sequenceId}" } ?: ""
                    AppUtils.logDetail("[app] réponse reçue par IPC — type=${reply.getResponseType()}, status=${reply.getResponseStatus()}, seq=${reply.getSeq()}, lastCommandSend=$lastCommand$lastSeq")
                }
                synchronized(state.lock) {
                    // While an ack is awaited, the response refreshes both timestamps and sets
                    // queued. Otherwise only a warning is logged, and handling continues.
                    if (state.pendingAck) {
                        GeneralLogger.logGeneral("Command response set after isBind !")
                        val nowElapsed = NetworkTimeSync.STATE.requireValue().currentSeconds()
                        state.timeoutMs = nowElapsed
                        state.lastActivityMs = nowElapsed
                        state.queued = true
                        state.unbinding = false
                        TelescopeConnectionManager.getInstance().refreshStatus()
                    } else {
                        GeneralLogger.logWarning("not bind on command response!")
                    }
                }
                val command = state.currentCommand
                val callback = if (command != null) {
                    val commandCallback = command.responseStatusCallback
                    // A reply matches only when both type and sequence id equal the current
                    // command's. Status 1 sends the callback nothing. Status 0 reports Ok with no
                    // detail, and any other status reports NOk with detail such as "3: " plus the
                    // StatusCodes name at index 3. Any match clears currentCommand.
                    if (reply.getResponseType() == command.type && reply.getSeq() == command.sequenceId) {
                        if (command.responseStatusCallback != null && reply.getResponseStatus().toInt() != 1) {
                            var result = CaptureResult.Ok
                            val detail = if (reply.getResponseStatus().toInt() != 0) {
                                result = CaptureResult.NOk
                                "${reply.getResponseStatus()}: ${EnumNames.StatusCodes[reply.getResponseStatus().toInt()]}"
                            } else {
                                null
                            }
                            command.responseStatusCallback?.onMessage(result, detail)
                        }
                        state.currentCommand = null
                    }
                    // handleResponse receives the current command's callback even when the
                    // reply did not match that command.
                    commandCallback
                } else {
                    null
                }
                TelescopeCommands().handleResponse(reply, callback)
                // A status-1 reply keeps its pending entry. Any other status removes the first
                // entry with the same sequence id and type.
                if (reply.getResponseStatus().toInt() != 1) {
                    synchronized(state.pendingCommands) {
                        val answered = state.pendingCommands.firstOrNull {
                            it.sequenceId == reply.getSeq() && it.type == reply.getResponseType()
                        }
                        state.pendingCommands.remove(answered)
                    }
                }
                // hasResult is set once the answered command is gone, so no send pass peeks it again.
                state.hasResult = true
                state.restart()
            } catch (e: Exception) {
                // A decode or handling failure still marks a result but does not restart the
                // session.
                e.printStackTrace()
                AppContext.getCrashlytics()?.recordException(e)
                state.hasResult = true
            }
        } catch (e: Exception) {
            // This outer handler only sees failures from creating the Message, which sits outside
            // the inner try.
            e.printStackTrace()
            AppContext.getCrashlytics()?.recordException(e)
            state.hasResult = true
        }
    }
}
