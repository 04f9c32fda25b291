package command

import app.discovery.AppController
import app.discovery.TelescopeCommands
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.helpers.BuilderFactory.startTableWithFlag as createCommand
import app.discovery.CaptureResult
import app.discovery.FrameSink
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CommandService {

    /**
     * Every command builds a fresh TelescopeCommands, so no session state carries over between
     * calls.
     */
    fun createSession(): TelescopeCommands = TelescopeCommands()

    suspend fun requestOperatorStatus(operatorSerial: String?): Boolean {
        // Only whether a serial was given is logged, not the serial itself.
        AppLogger.instance.logInfo("[CommandService] requestOperatorStatus (serial=${operatorSerial != null})", LogCategory.AppCommands)
        return withContext(Dispatchers.IO) {
            // Suspends until the callback fires and returns its success flag. The callback must
            // fire exactly once, because a second resume throws.
            suspendCancellableCoroutine { cont ->
                createSession().sendIdentify(operatorSerial, object : FrameSink {
                    override fun onStart() {}
                    override fun onMessage(captureResult: CaptureResult, str: String?) {
                        cont.resume(captureResult == CaptureResult.Ok)
                    }
                    override fun onStop() {}
                })
            }
        }
    }

    suspend fun releaseOperatorStatus() {
        AppLogger.instance.logInfo("[CommandService] releaseOperatorStatus", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            createSession().sendStartSession()
        }
        AppLogger.instance.logInfo("[CommandService] releaseOperatorStatus \u2192 sent", LogCategory.AppCommands)
    }

    suspend fun powerOff() {
        AppLogger.instance.logInfo("[CommandService] powerOff", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            createSession().sendShutdown()
        }
    }

    suspend fun park2() {
        AppLogger.instance.logInfo("[CommandService] park(powerOff=true)", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            val cfg = createSession()
            // rebootizeMethod runs detached from this coroutine. park returns without waiting for
            // it, and cancelling the caller does not cancel it.
            GlobalScope.launch { createSession().sendReboot() }
            val command = createCommand(66, 27, true, false)
            // payload() is read after this add, so the sent payload includes both entries.
            command.addBoolean(65, true, false)
            cfg.sendCommand(command, 52, command.endTable(), true, null)
        }
    }

    suspend fun setAzimuthControl2(lockEnabled: Boolean) {
        AppLogger.instance.logInfo("[CommandService] setAzimuthControl(enabled=$lockEnabled)", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            if (lockEnabled) createSession().sendRestart() else createSession().startCalibration()
        }
    }

    suspend fun setLedColor2(colorRed: Boolean) {
        AppLogger.instance.logInfo("[CommandService] setLedColor(red=$colorRed)", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            if (colorRed) createSession().setLeds(255, 0, 0) else createSession().setLeds(22, 22, 255)
        }
    }

    suspend fun setSight2(sightEnabled: Boolean) {
        AppLogger.instance.logInfo("[CommandService] setSight(enabled=$sightEnabled)", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            if (sightEnabled) createSession().sendStopTracking() else createSession().sendStop()
        }
    }

    suspend fun pushFirmware(
        majorVersion: Int, minorVersion: Int,
        binaryHash: String, binaryChecksum: String,
        binarySize: Int, firmwareBin: File?,
        forceDowngrade: Boolean
    ) {
        AppLogger.instance.logInfo(
            "[CommandService] pushFirmware v$majorVersion.$minorVersion " +
            "(hash=${binaryHash.take(8)}, checksum=${binaryChecksum.take(8)}, " +
            "size=$binarySize, file=${firmwareBin?.name}, forceDowngrade=$forceDowngrade)",
            LogCategory.AppCommands
        )
        withContext(Dispatchers.IO) {
            val controller = AppController.instance
            // The steps run in this order before the push. pushFirmwareV2 takes no firmware
            // arguments, so the binary and its metadata must already be set on AppController.
            controller.clearPushFirmwareFlag()
            controller.linkManager.prepareForFirmwarePush()
            AppController.instance.setFirmware(
                majorVersion, minorVersion, binaryHash, binaryChecksum, binarySize, firmwareBin
            )
            createSession().pushFirmwareV2(
                sendProgress = true,
                forceDowngrade = forceDowngrade
            )
        }
        // Returning here means only that the command was sent. The log points to
        // ObsaLin.pushFirmwareIsSucceed for the outcome.
        AppLogger.instance.logInfo(
            "[CommandService] pushFirmware command sent — waiting for ObsaLin.pushFirmwareIsSucceed",
            LogCategory.AppCommands
        )
    }

    companion object {
        /** The form that the command jobs (SetModeJob, ToggleJob, ...) call. */
        @JvmStatic
        fun createSession(service: CommandService): TelescopeCommands = service.createSession()
    }
}
