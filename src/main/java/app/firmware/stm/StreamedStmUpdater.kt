/*
 * Sends the STM32 image of a streamed release over the binocular's session and then applies it.
 * installStreamed finds the session in the EnvisionSessionManager by peripheralId and reads the
 * MTU from the matching connected peripheral. It then drives a FirmwareStreamer through
 * streamPackage and applyPackage, in that order. Streamer progress is scaled into 0 to 0.95 and
 * the apply step completes it to 1.0. Read and stream errors are rewrapped as StmUpdateFailed.
 */
package app.firmware.stm

import app.devices.DevicesStateStore
import app.envision.stream.BraneLixOverrides
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.DispatchConsumer
import app.logging.logError
import app.logging.logInfo
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest.BinaryFile
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaStreamError
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import kotlinx.coroutines.delay
import org.koin.core.context.GlobalContext
import java.io.File
import java.util.UUID

/**
 * Installs the STM32 image of a streamed release: the package file is read whole,
 * streamed to the binocular over its open session and then applied.
 *
 * Without an open session it falls back to a mock walk when `forceMockMode` is on,
 * and fails otherwise.
 */
internal class StreamedStmUpdater(
  private val packageRoot: File,
  private val payload: BinaryFile,
  private val version: String,
  private val peripheralId: UUID?,
) {

  suspend fun installStreamed(consumer: DispatchConsumer) {
    val koin = GlobalContext.get()
    val debugState = koin.get<BraneLixOverrides>()
    val sessionStore = koin.get<EnvisionSessionManager>()
    // A null peripheralId finds no session.
    val session = peripheralId?.let { sessionStore.getSession(it) }
    // Past this check the session is non-null, which also means peripheralId is non-null for the
    // MTU lookup below.
    if (session == null) {
      if (debugState.isMockMode) {
        AppLogger.logInfo(
          "[EnvisionUpdate] STM32 (streamed) — no session, running in MOCK mode (forceMockMode=true)",
          LogCategory.AppEnvisionUpdate,
        )
        runMockStream(debugState.state.value.mockStmDurationSeconds, consumer)
        // Returning here means no package file is read and nothing is streamed in mock mode.
        return
      }
      throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
        reason = "no open session on the target binocular",
      )
    }

    val packageFile = File(packageRoot, payload.file)
    // The whole package is loaded into memory before streaming. A read failure is rewrapped with
    // the file name and the error's message, or with the exception itself when it has no message.
    val packageBytes = try {
      packageFile.readBytes()
    } catch (t: Exception) {
      throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
        reason = "could not read ${packageFile.name}: ${t.message ?: t}",
      )
    }
    // The MTU comes from the connected peripheral with the same UUID. If that peripheral is not in
    // the connected list, the value is null; it is then handed to the streamer as is and logged as
    // not negotiated.
    val currentMtu = (koin.get<DevicesStateStore>()).bluetoothController
      .connectedPeripherals()
      .firstOrNull { it.deviceUuid == peripheralId }
      ?.mtu

    AppLogger.logInfo(
      """
      [EnvisionUpdate] ▶ STM32 sub-update START (streamed A/B)
      [EnvisionUpdate] └─ file:    ${packageFile.name} (${packageBytes.size} B)
      [EnvisionUpdate] └─ version: $version
      [EnvisionUpdate] └─ mtu:     ${currentMtu ?: "not negotiated"}
      """.trimIndent(),
      LogCategory.AppEnvisionUpdate,
    )

    // Progress is reported while streaming, then 0.95 before the apply step and 1.0 once applied.
    val streamer = FirmwareStreamer(session, currentMtu) { progress ->
      if (progress.total > 0) consumer(progress.fraction * 0.95)
    }
    // Streamer updates with a total of 0 are dropped. A fraction of 0.5 is reported as 0.475, and
    // the fixed 0.95 is sent once streaming returns, so the progress stays at 0.95 during
    // applyPackage. Only RalbeNiaStreamError is converted to StmUpdateFailed; other exceptions
    // propagate unchanged.
    try {
      streamer.streamPackage(packageBytes)
      consumer(0.95)
      streamer.applyPackage()
      consumer(1.0)
    } catch (e: RalbeNiaStreamError) {
      AppLogger.logError(
        "[EnvisionUpdate] STM32 sub-update (streamed) — ${e.message}",
        LogCategory.AppEnvisionUpdate,
      )
      throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
        reason = e.message ?: e.toString(),
      )
    }
    AppLogger.logInfo(
      "[EnvisionUpdate] ✓ STM32 sub-update DONE (streamed) — package staged and applied; the device reboots to install",
      LogCategory.AppEnvisionUpdate,
    )
  }

  /**
   * Splits the duration into 30 equal delays, so 3.0 s gives 100 ms steps with reports from 1/30
   * up to 1.0. Durations under 0.03 s truncate to a zero delay.
   */
  private suspend fun runMockStream(total: Double, consumer: DispatchConsumer) {
    val totalSteps = 30
    val interval = (total / totalSteps * 1_000.0).toLong()
    for (s in 1..totalSteps) {
      delay(interval)
      consumer(s.toDouble() / totalSteps.toDouble())
    }
    AppLogger.logInfo(
      "[EnvisionUpdate] ✅ STM32 sub-update DONE (streamed, mock, ${"%.1f".format(total)}s)",
      LogCategory.AppEnvisionUpdate,
    )
  }
}
