package command

import app.discovery.AppController
import app.discovery.TelescopeCommands
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.observation.createCommand
import com.fentavel.valrevik.v5.uniModules.uniCoreExchange.OperatorStatusCallback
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
                createSession().sendIdentify(operatorSerial,
                    OperatorStatusCallback { _, success, _ ->
                        cont.resume(success)
                    })
            }
        }
    }

    suspend fun releaseOperatorStatus() {
        AppLogger.instance.logInfo("[CommandService] releaseOperatorStatus", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            createSession().pauseSession()
        }
        AppLogger.instance.logInfo("[CommandService] releaseOperatorStatus \u2192 sent", LogCategory.AppCommands)
    }

    suspend fun powerOff() {
        AppLogger.instance.logInfo("[CommandService] powerOff", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            createSession().resetSession()
        }
    }

    suspend fun park() {
        AppLogger.instance.logInfo("[CommandService] park(powerOff=true)", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            val cfg = createSession()
            // rebootizeMethod runs detached from this coroutine. park returns without waiting for
            // it, and cancelling the caller does not cancel it.
            GlobalScope.launch { rebootizeMethod() }
            val command = createCommand(66, 27, true, false)
            // payload() is read after this add, so the sent payload includes both entries.
            command.add(65, true, false)
            cfg.sendCommand(command, 52, command.payload())
        }
    }

    suspend fun setAzimuthControl(lockEnabled: Boolean) {
        AppLogger.instance.logInfo("[CommandService] setAzimuthControl(enabled=$lockEnabled)", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            createSession().setMode(lockEnabled)
        }
    }

    suspend fun setLedColor(colorRed: Boolean) {
        AppLogger.instance.logInfo("[CommandService] setLedColor(red=$colorRed)", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            createSession().setColor(colorRed)
        }
    }

    suspend fun setSight(sightEnabled: Boolean) {
        AppLogger.instance.logInfo("[CommandService] setSight(enabled=$sightEnabled)", LogCategory.AppCommands)
        withContext(Dispatchers.IO) {
            createSession().toggle(sightEnabled)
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
                progressiveMode = true,
                startCalibration = forceDowngrade
            )
        }
        // Returning here means only that the command was sent. The log points to
        // ObsaLin.pushFirmwareIsSucceed for the outcome.
        AppLogger.instance.logInfo(
            "[CommandService] pushFirmware command sent — waiting for ObsaLin.pushFirmwareIsSucceed",
            LogCategory.AppCommands
        )
    }
}
