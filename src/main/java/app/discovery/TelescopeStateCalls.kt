package app.discovery

import app.result2.GeneralLogger
import app.telescope.protocol.EnumNames
import app.telescope.protocol.Message
import com.fentavel.unicore.core.EVGoToInfo
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.CoroutineStart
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
        currentState.afdRunning = true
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
    GeneralLogger.info("[state] wifi essid=$essid channel=$channel enabled=$enabled")
    synchronized(lock) {
        currentState.evSSID = essid
        currentState.firmwareSize = channel
    }
    publish()
}

/**
 * The disk space table: the share of the disk in use, in percent (slot 0), which the state holds
 * as stateCode (the status screens show 100 minus it), and the count of full frames that still
 * fit (slot 1), which it holds as timestamp (the science mission's space check).
 */
fun ObsaLinManager.onDiskSpace(diskSpace: Message) {
    GeneralLogger.info("[state] disk space used=${diskSpace.unsignedByte}% fullFramesLeft=${diskSpace.size}")
    synchronized(lock) {
        currentState.stateCode = diskSpace.unsignedByte
        currentState.timestamp = diskSpace.size
    }
    publish()
}

fun ObsaLinManager.onDeviceStatus(status: Message) {
    GeneralLogger.info("[state] device status received")
    publish()
}

fun ObsaLinManager.onTokenMissing() {
    GeneralLogger.warn("[state] identified without a master token")
}

fun ObsaLinManager.onClientIdentified() = publish()

/*
 * The calls that EventDispatcher makes on the link manager for the telescope's events.
 */

/** A SystemInfo event carries the same system table as a GetSystemInfo response. */
fun ObsaLinManager.updateSystemInfo(info: Message?) {
    if (info != null) submit(info)
}

/** An AfdInfo event: its result is applied in order with the system tables (AfdResultHandler). */
fun ObsaLinManager.enqueueStateEvent(event: Message) {
    val afdInfo = event.afdInfo() ?: return
    synchronized(this) {
        commandChannel.trySend(
            defaultScope.launch(start = CoroutineStart.LAZY) { AfdResultHandler(afdInfo, this@enqueueStateEvent).handle() }
        )
    }
}

/**
 * A GotoInfo event: accepted (slot 4), ra and dec (slots 6 and 8, as in the AFD result), the
 * mode byte (slot 10) and the target type (slot 12, GoToType by position).
 */
fun ObsaLinManager.enqueueStatusEvent(event: Message) {
    val info = event.gotoInfo() ?: return
    val typeOffset = info.fieldOffset(12)
    val type = if (typeOffset != 0) info.buffer.get(info.position + typeOffset).toInt() else 0
    synchronized(lock) {
        currentState.goToInfo = EVGoToInfo(
            info.isEnabled, info.value, info.scale,
            GoToType.values().getOrElse(type) { GoToType.UNKNOWN }, info.mode
        )
    }
    publish()
}

fun ObsaLinManager.onStopReason(reasonId: Byte, reason: String) {
    GeneralLogger.info("[state] tracking stopped: $reason ($reasonId)")
    publish()
}

fun ObsaLinManager.onTrackingState(stateId: Byte, state: String) {
    GeneralLogger.info("[state] frame dropped: $state ($stateId)")
    publish()
}

fun ObsaLinManager.onStackingProblem(stateId: Byte, state: String, count: Int) {
    GeneralLogger.info("[state] stacking problem: $state ($stateId), $count")
    publish()
}

/** A StackingStop event ends the capture that sendTimeRequest started. */
fun ObsaLinManager.stop(stackInfo: EVStackInfo) {
    GeneralLogger.info("[state] stacking stopped: $stackInfo")
    setCapturing(false)
}

/** An UploadInfo event at each tenth of the progress: the state listeners are told again. */
fun ObsaLinManager.refreshUploadStatus() {
    publish()
}

/**
 * A FirmwareUploadInfo event. Only a live Error (status 5) gives a verdict here; the end of the
 * transfer is told by the push command's response.
 */
fun ObsaLinManager.onTransferProgress(status: Int, counter: Long, size: Long, total: Long, stored: Boolean) {
    GeneralLogger.info("[state] firmware transfer status=$status $counter/$size ${total}ms stored=$stored")
    if (!stored && status == 5) {
        reportPushResult(EnumNames.TransferStates[status], false)
    }
}

/** The telescope's model, serial and software version, attached to a stacking report. */
fun AnalyticsTracker.deviceInfo(): EVMetaData {
    val state = AppController.INSTANCE_HOLDER.get().linkManager.getCurrentState()
    return EVMetaData(
        state.telescopeModel.name,
        state.productId,
        state.enabled,
        "${state.rank}.${state.revision}.${state.revisionMinor}-${state.ixranixVersionSh}",
        "${state.rank}.${state.revision}.${state.revisionMinor}"
    )
}
