package app.events3

import android.content.Context
import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.fentavel.unicore.core.evsoftlinker.EVService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.result2.GeneralLogger
import app.util2.AppUtils
import app.util.sleepQuietly

/*
* Implementation of commands between UIF and service
*/
class RemoteCommandStub (private val service: EVService) : Binder(), EVRemoteInterface {

    companion object {
        // descripteur de l'interface AIDL
        private const val DESCRIPTOR = "com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface"

        const val NO_FLAGS = 0
    }

    /**
     * Registering the descriptor lets same-process callers get this object back from
     * queryLocalInterface instead of going through parcels.
     */
    init {
        // indispensable pour onTransact();
        attachInterface(this, DESCRIPTOR)
    }

    override fun asBinder(): IBinder {
        return this
    }

    /**
     * Enabling opens a fresh second frames socket each time, and its reader loop closes that
     * socket itself once paused turns true or a newer socket replaces it. Disabling only sets the flag, so the socket is closed
     * after the pending read returns.
     */
    override fun setEnabled(enabled: Boolean) {
        val st = ValreVikState.holder.getWithContext(service.applicationContext)
        if (enabled) {
            st.paused = false
            // Rouvre le second socket de trames (port 13010) et relance sa lecture.
            val socket = st.socketManager.openSocket(2)
            st.framesSocket2 = socket
            socket.connect("tcp://${st.host}:13010")
            socket.subscribe(6, "".toByteArray())
            st.dataStreamActive = true
            st.scope.launch(Dispatchers.IO) {
                while (!st.paused && st.framesSocket2 === socket) {
                    try {
                        // A null read retries at once and read errors are swallowed, so paused or
                        // a newer socket is the only way out of this loop.
                        val bytes = socket.read() ?: continue
                        st.currentListener()?.onEvent(bytes.size, "", bytes)
                    } catch (_: Exception) {
                    }
                }
                st.socketManager.closeSocket(socket)
            }
        } else {
            st.paused = true
        }
    }

    /**
     * Returns false without sending when stopped, when an earlier command is still waiting for its
     * reply, or when ready stays false for 5000 ms. The lock on st serializes callers with
     * shutdown, including during that wait.
     */
    override fun sendCommand(command: ByteArray, awaitReply: Boolean, timeoutMs: Int, code: Byte, filePath :String): Boolean {
        val st = ValreVikState.holder.getWithContext(service.applicationContext)

        val pollInterval = 100

        var sent = false
        synchronized(st) {
            if (st.stopped || st.commandBusy) {
                return false
            }
            st.commandJob?.cancel()

            var delaiMs = 0
            // Polls every 100 ms, so there are at most 50 sleeps before giving up.
            while (!st.ready && !st.stopped && delaiMs < 5000) {
                sleepQuietly(pollInterval.toLong())
                delaiMs += pollInterval
            }
            if (st.stopped || delaiMs >= 5000) return false

            if (awaitReply) {
                // Option 28 gets timeoutMs, or 10000 when timeoutMs is zero or negative. It is 0
                // when no reply is awaited.
                st.commandSocket.setOption(28, if (timeoutMs > 0) timeoutMs else 10000)
            } else {
                st.commandSocket.setOption(28, 0)
            }

            var fullCommand = command
            // code de PushIxranixFirmwareV2
            val isFirmwarePush = code == 60.toByte()

            // Commande vide : elle a été déposée dans un fichier
            if (command.isEmpty()) {
                // The payload comes from tmpCmd/cmd in app-private storage, and the file is
                // deleted after reading so each written file serves one call.
                val cmdFile = File(st.context.getDir("tmpCmd", Context.MODE_PRIVATE).absolutePath, "cmd")
                fullCommand = cmdFile.readBytes()
                cmdFile.delete()
                GeneralLogger.debug("read ${fullCommand.size} byte from file")
            }

            // Flag posé de façon synchrone, avant l'envoi 0mq.
            if (isFirmwarePush) {
                // Set before sending so that onLost or onUnavailable during the push keeps the
                // service alive instead of stopping it.
                st.firmwareActive = true
                AppUtils.startSequence("service.sendCommand")
                AppUtils.logInfo("[cmd] PushIxranixFirmwareV2 → ZMQ (${fullCommand.size} o, budget réponse finale ${timeoutMs}ms)")
            }
            // The send flag is 0 when a reply is awaited and 1 otherwise.
            sent = st.commandSocket.send(fullCommand, 0, fullCommand.size, if (awaitReply) NO_FLAGS else 1)
            GeneralLogger.debug("command send ? => $sent")
            // Si isFirmwarePush, flag déjà à true plus haut ; on le remet à false ici seulement si l'envoi lui-même a échoué.
            if (isFirmwarePush && !sent) {
                st.firmwareActive = false
                AppUtils.logWithElapsed("[cmd] l'envoi ZMQ a échoué — zéro octet parti, la séquence s'arrête ici")
                AppUtils.logCompletionStart("service.sendCommand (send failed)")
            }
            // The telescope takes the image on its transfer port while the push awaits its verdict:
            // the file at filePath, or the embedded image when it is empty.
            if (isFirmwarePush && sent) {
                st.transfer = st.scope.launch { with(FirmwareSocketTransfer(st, filePath)) { transfer() } }
            }
            if (sent) {
                // commandBusy stays true until the reply is read, before onStatus sends the next
                // command. It is cleared in finally so a failed read or cancellation still frees the channel.
                st.commandBusy = true

                // attend la réponse puis libère le canal de commande; the request socket takes each
                // command's reply before it sends the next, so the reply is read whether awaited or not
                st.commandJob = st.scope.launch(Dispatchers.IO) {
                    val answer = try {
                        st.commandSocket.read()
                    } finally {
                        st.commandBusy = false
                    }
                    if (answer != null) {
                        st.currentListener()?.onStatus(answer)
                    }
                }
            }
        }
        return sent
    }

    /**
     * Replaces any previous listener. If already connected, onConnect is pushed so a late
     * registrant sees the state; its exceptions are ignored.
     */
    override fun registerListener (listener: SocketListener) {
        val st = ValreVikState.holder.getWithContext(service.applicationContext)
        st.listener = listener

        // pousse l'état connecté au nouveau listener à l'enregistrement
        if (st.connected) {
            st.scope.launch(Dispatchers.IO) {
                try { listener.onConnected() } catch (_: Exception) {}
            }
        }
    }

    /**
     * Sends an empty message after the same 5000 ms ready wait as sendCommand, and returns
     * silently if the service is not ready or is stopped, or while a command awaits its reply: the
     * command job reads the socket then, and a ZeroMQ socket takes one thread at a time.
     */
    override fun shutdown() {
        val st = ValreVikState.holder.getWithContext(service.applicationContext)
        synchronized(st) {
            var delaiMs = 0
            while (!st.ready && !st.stopped && delaiMs < 5000) {
                sleepQuietly(100)
                delaiMs += 100
            }
            if (!st.ready || st.stopped || st.commandBusy || delaiMs >= 5000) return
            st.commandSocket.send(ByteArray(0), 0, 0, 1)
        }
    }

    override fun reset() {
        val st = ValreVikState.holder.getWithContext(service.applicationContext)
        // Only the listener is dropped; the sockets and reader coroutines keep running.
        st.listener = null
    }

    /*
        Répartit les appels AIDL entrants vers les méthodes du stub.
    */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // vérifie le descripteur pour les codes de transaction utilisateur
        if (code in 1..0xFFFFFF) {
            // 1..0xFFFFFF is the Binder user transaction range. enforceInterface rejects parcels
            // written for another descriptor.
            data.enforceInterface(DESCRIPTOR)
        }
        return when (code) {
            // demande du descripteur de l'interface
            IBinder.INTERFACE_TRANSACTION -> {
                reply!!.writeString(DESCRIPTOR)
                true
            }
            // Parcel order: byte array, await flag (non-zero means true), timeout, command byte,
            // non-null file path. The reply is a no-exception header followed by 1 or 0, and the
            // caller must write and read in this order.
            1 -> {
                val cmd = data.createByteArray()!!
                val awaitReply = data.readInt() != 0
                val timeoutMs = data.readInt()
                val cmdByte = data.readByte() // byte de commande explicite
                val filePath = data.readString()!! // chemin du fichier associé, ou vide
                val res = sendCommand(cmd, awaitReply, timeoutMs, cmdByte, filePath)
                reply!!.writeNoException()
                reply.writeInt(if (res) 1 else 0)
                true
            }

            2 -> {
                shutdown()
                reply!!.writeNoException()
                true
            }

            3 -> {
                // enregistre le listener distant
                val binder = data.readStrongBinder()
                // A same-process listener is used directly and a remote binder is wrapped in a
                // proxy. A null binder fails at the !! below.
                val listener = binder?.let {
                    (it.queryLocalInterface("com.fentavel.unicore.core.evsoftlinker.SocketListener") as? SocketListener)
                        ?: SocketListenerProxy().apply { remote = it }
                }

                registerListener(listener!!)
                reply!!.writeNoException()
                true
            }


            4 -> {
                reset()
                reply!!.writeNoException()
                true
            }
            5 -> {
                setEnabled(data.readInt() != 0)
                reply!!.writeNoException()
                true
            }
            else -> super.onTransact(code, data, reply, flags)
        }
    }
}
