package app.discovery

import android.content.Context
import android.os.DeadObjectException
import app.location2.NetworkTimeSync
import app.result2.GeneralLogger
import mivelor.AppContext as EVUtils
import java.io.File

/**
* Obtains and sends the next command to the driver.
*/
internal suspend fun CommandSession.sendNextCommand() {
    // Sends only when the previous command has its result; otherwise checks whether the pending
    // one has stalled.
    if (hasResult && pendingAck) {
        val command = synchronized(pendingCommands) {
            // A pass that comes once another has sent (hasResult cleared) peeks nothing: until onStatus removes the
            // command just answered (before it sets hasResult), the head is that command, and a peek would make it
            // current again.
            if (pendingCommands.isEmpty() || !hasResult) null
            else {
                // The command is only peeked, not removed from pendingCommands.
                currentCommand = pendingCommands[0]
                currentCommand
            }
        }
        command?.let {
            var c = it.command
            val t = it.type
            // Command types that expect a result from the driver.
            val needsResult = t in listOf(
                3, 16, 60,
                26, 52,
                36, 47, 40,
                41, 51, 5
            )
            GeneralLogger.logGeneral("Get command to send not null and type is : $t")
            // Timeout in milliseconds per type, e.g. 16 and 60 get 360 s, unlisted types 20 s.
            val sendTimeoutMs: Int = when (t) {
                4,
                36 -> 30 * 1000
                5 -> 40 * 1000
                16,
                60 -> 360 * 1000
                26 -> 400 * 1000
                52,
                68,
                101 -> 90 * 1000
                40,
                41 -> 25 * 1000
                51 -> 2 * 60 * 1000
                else -> 20 * 1000
            }
            
            // Payloads of 10000 bytes or more go through the private file "cmd", replaced on each
            // such send, and an empty array is sent instead.
            if (c.size >= 10000) {
                val d: Context =  AppController.INSTANCE_HOLDER.get().context!!
                val dir = d.getDir("tmpCmd", Context.MODE_PRIVATE)
                val file = File(dir.absolutePath, "cmd")
                if(file.exists()) {
                    GeneralLogger.logGeneral("tmp file is already existing")
                    file.delete()
                }
                GeneralLogger.logGeneral("create file : ${file.absolutePath}")
                file.createNewFile()
                file.writeBytes(it.command)
                c = ByteArray(0)
            }

            val isCommandSent = try {
                synchronized(lock) {
                    // pendingAck, hasResult and the peeked command are checked again under the lock: two passes
                    // (restart() launches each on the IO pool) can peek the same command, and the second sends it
                    // only while it is still unanswered: hasResult still set and currentCommand still this command (a
                    // matching reply clears currentCommand before it sets hasResult). A command sent twice that the
                    // telescope no longer answers (a reboot) would hold the link's command channel for good.
                    val supportBu = if (pendingAck) TelescopeConnectionManager.instanceHolder.requireValue().getTelescopeClient() else null
                    // hasResult is cleared under the lock: the reply's onStatus takes it too, so a
                    // reply that comes at once still sets hasResult after this.
                    if (pendingAck && hasResult && currentCommand === it && supportBu != null) {
                        supportBu.sendCommand(
                            c, needsResult, sendTimeoutMs, t.toByte(),
                            if (t == 60 && AppController.INSTANCE_HOLDER.get().firmwareFile != null)
                                AppController.INSTANCE_HOLDER.get().firmwareFile!!.absolutePath else ""
                        ).also { if (it) hasResult = false }
                    }
                    else false
                }
            } catch (e: DeadObjectException) {
                EVUtils.crashlytics()?.recordException(e)
                // The service process is gone, so all session flags are cleared and the command
                // list reset.
                sending = false
                queued = false
                waitingReply = false
                unbinding = false

                resetCommandList("105", false)
                false
            } catch (e: Exception) {
                EVUtils.crashlytics()?.recordException(e)
                false
            }
            if (isCommandSent) {
                // timeoutMs holds the send time in seconds; the stall check compares against it.
                timeoutMs = NetworkTimeSync.STATE.requireValue().currentSeconds()
            }
        }
    }
    else if(pendingAck) {
        val currentSecond = NetworkTimeSync.STATE.requireValue().currentSeconds()
        //If a command is blocked for a long time we want to unblock it
        if(currentSecond- timeoutMs > getRetryDelay(30)) {
            GeneralLogger.logGeneralOther("TimeOut for sending command! => $currentSecond, $timeoutMs => ${currentSecond- timeoutMs}")
            hasResult = true
            timeoutMs = currentSecond
            restart()
        }
    }
}
