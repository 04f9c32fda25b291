package app.discovery

import app.result2.Logger2
import app.telescope.protocol.Message
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.launch

/*
 * The state calls that TelescopeCommands makes on AppController.stateManager while it sends
 * commands and reads their responses, joined to ObsaLinManager's own members and to the appliers
 * beside it. Each change to the current state ends in a state publication (enqueueJob).
 */

fun ObsaLinManager.currentState(): ObsaLin = getCurrentState()

fun ObsaLinManager.snapshot(): ObsaLin = getCurrentState()

fun ObsaLinManager.publish() = ObsaLinManager.enqueueJob(this)

/** Master state is the enabled flag; [fromSession] tells a session start from a token change. */
fun ObsaLinManager.setMaster(master: Boolean, fromSession: Boolean) = finish(master, fromSession)

fun ObsaLinManager.setObservationStart(time: Long?) = reportTime(time)

fun ObsaLinManager.setFirmwareResult(code: String?, success: Boolean) = reportPushResult(code, success)

/** A GetStatus response's status table (type 3). */
fun ObsaLinManager.updateStatus(status: Message) = submit(status)

/** A GetDeviceInfo response (type 15): versions, environment and device type. */
fun ObsaLinManager.onDeviceInfo(info: Message) {
    ioScope.launch { versionReportCoroutine(info, this@onDeviceInfo) }
}

/** A GetTelescopeInfo response (type 72): model, colour, batch and configuration. */
fun ObsaLinManager.onTelescopeInfo(info: Message) = DeviceInfoApplier(this, info).apply()

fun ObsaLinManager.setCapturing(capturing: Boolean) {
    synchronized(lock) {
        currentState.active = capturing
    }
    publish()
}

fun ObsaLinManager.onAfdStarted() {
    synchronized(lock) {
        currentState.afdInfo.status = true
    }
    publish()
}

fun ObsaLinManager.onAfdReset() {
    synchronized(lock) {
        currentState.afdInfo.status = false
    }
    publish()
}

fun ObsaLinManager.onWifiInfo(essid: String, channel: Int, enabled: Boolean) {
    Logger2.info("[state] wifi essid=$essid channel=$channel enabled=$enabled")
    synchronized(lock) {
        currentState.evSSID = essid
    }
    publish()
}

fun ObsaLinManager.onDiskSpace(diskSpace: Message) {
    Logger2.info("[state] disk space size=${diskSpace.size} total=${diskSpace.total}")
    publish()
}

fun ObsaLinManager.onDeviceStatus(status: Message) {
    Logger2.info("[state] device status received")
    publish()
}

fun ObsaLinManager.onTokenMissing() {
    Logger2.warn("[state] identified without a master token")
}

fun ObsaLinManager.onClientIdentified() = publish()
