/*
 * Installs the STM32 CM7 and CM4 images of a component shaped as flat binaries, by a real flash, a
 * timed mock walk or a failure. install first rejects any other package shape. It then asks the
 * debug overrides from the Koin global context whether to inject a failure, and then looks up a
 * peripheral. A found peripheral goes to flashPeripheral; a miss goes to runMockStep only when
 * mock mode is on. Each refusal in install is raised as StmUpdateFailed, and progress reaches the
 * caller only through the DispatchConsumer.
 */
package app.firmware.stm

import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.DeviceState
import app.devices.DevicesStateStore
import app.envision.stream.BraneLixOverrides
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware3.UuidSlotLookup
import app.firmwareupdate.DispatchConsumer
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest.STMComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater
import kotlinx.coroutines.delay
import org.koin.core.context.GlobalContext
import java.io.File

/**
 * STM32 sub-update from a pair of flat CM7 + CM4 binaries.
 *
 * Three runtime modes:
 *   - **Real**: a connected binocular peripheral is found → both binaries are
 *     flashed through [StmFirmwareUpdater].
 *   - **No binocular + `forceMockMode = true`**: runs a 30-step mock walk over
 *     the mock duration set in the debug overrides.
 *   - **No binocular + `forceMockMode = false`**: throws
 *     [RalbeNiaFirmwareUpdateError.StmUpdateFailed].
 */

internal class StmSubUpdater(
  private val packageRoot: File,
  private val component: STMComponent,
) {

  /**
   * Installs the CM7 and CM4 binaries. Refuses outright on a component whose
   * installable shape is not a pair of flat binaries: a streamed package has to go
   * through [StreamedStmUpdater] instead.
   */
  suspend fun install(consumer: DispatchConsumer) {
    // Only the FlatBinaries shape gets past this when, and binaries is that shape smart-cast, so
    // the cm7 and cm4 entries below can be read directly.
    val binaries = when (val shape = component.installableShape) {
      is STMComponent.Shape.FlatBinaries -> shape
      else -> {
        AppLogger.logError(
          "[EnvisionUpdate] STM sub-update REFUSED — component ${component.version} is " +
            "${shape::class.simpleName}, not a pair of flat binaries. A streamed " +
            ".evpkg must go through the A/B path, never through this one.",
          LogCategory.AppEnvisionUpdate,
        )
        // Thrown before the START line is logged and before the override or peripheral checks run,
        // so a wrong shape never reaches a device.
        throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
          reason = "the release ships a streamed .evpkg, which this legacy path cannot install",
        )
      }
    }
    // Both names resolve against packageRoot, and whether the files exist is not checked here.
    val cm7File = File(packageRoot, binaries.cm7.file)
    val cm4File = File(packageRoot, binaries.cm4.file)

    AppLogger.logInfo(
      """
      [EnvisionUpdate] ▶ STM sub-update START
      [EnvisionUpdate] └─ cm7:     ${cm7File.name}
      [EnvisionUpdate] └─ cm4:     ${cm4File.name}
      [EnvisionUpdate] └─ version: ${component.version}
      """.trimIndent(),
      LogCategory.AppEnvisionUpdate,
    )

    val koin = GlobalContext.get()
    val debugState = koin.get<BraneLixOverrides>()
    // Checked before the peripheral lookup, so an injected failure for Stm32 fires whether or not
    // a binocular is connected; a true result ends the step with StmUpdateFailed.
    if (debugState.clearComponentIfMatches(EnvisionUpdateComponent.Stm32)) {
      AppLogger.logWarning(
        "[EnvisionUpdate] STM sub-update — forced failure injected by debug override",
        LogCategory.AppEnvisionUpdate,
      )
      throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
        reason = "Forced failure from debug overrides",
      )
    }

    val devicesStore = koin.get<DevicesStateStore>()

    // A null result means no peripheral was found, and the mock flag then decides between a
    // simulated run and an abort.
    val peripheral = UuidSlotLookup.findSlotByUuid(devicesStore, debugState)
    if (peripheral != null) {
      flashPeripheral(peripheral, cm7File, cm4File, consumer)
    } else if (debugState.isMockMode) {
      AppLogger.logInfo(
        "[EnvisionUpdate] No connected binocular peripheral — STM step running in MOCK mode (forceMockMode=true)",
        LogCategory.AppEnvisionUpdate,
      )
      runMockStep(consumer)
    } else {
      AppLogger.logError(
        "[EnvisionUpdate] STM step — no connected binocular peripheral and forceMockMode=false → aborting",
        LogCategory.AppEnvisionUpdate,
      )
      throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
        reason = "Binocular peripheral unavailable mid-update",
      )
    }
  }

  /**
   * Simulates progress without a device by splitting the configured duration into 30 equal delays,
   * each followed by a report of s/30. With 6.0 seconds the interval is 6.0 / 30 * 1000 = 200 ms,
   * and the consumer sees 0.033, 0.067 and so on up to 1.0. Because toLong truncates, durations
   * under 0.03 s run with no delay at all.
   */
  private suspend fun runMockStep(consumer: DispatchConsumer) {
    val debugState = GlobalContext.get().get<BraneLixOverrides>()
    val total = debugState.state.value.mockStmDurationSeconds
    val totalSteps = 30
    val interval = (total / totalSteps * 1_000.0).toLong()
    for (s in 1..totalSteps) {
      delay(interval)
      consumer(s.toDouble() / totalSteps.toDouble())
    }
    AppLogger.logInfo(
      "[EnvisionUpdate] ✅ STM sub-update DONE (mock, ${"%.1f".format(total)}s)",
      LogCategory.AppEnvisionUpdate,
    )
  }

  /**
   * Flashes both binaries on the already-connected peripheral; the device reboots
   * once the flash is done.
   */
  private suspend fun flashPeripheral(
    peripheral: DeviceState,
    cm7File: File,
    cm4File: File,
    consumer: DispatchConsumer,
  ) {
    AppLogger.logInfo(
      "[EnvisionUpdate] STM step → real flash on peripheral " +
        "${peripheral.deviceUuid} with cm7=${cm7File.name}, cm4=${cm4File.name}",
      LogCategory.AppEnvisionUpdate,
    )

    val koin = GlobalContext.get()
    val devicesStore = koin.get<DevicesStateStore>()
    // The cast requires the controller to be a BluetoothStore; any other type makes it throw
    // ClassCastException before flashing starts.
    val devicesService = devicesStore.bluetoothController as BluetoothStore

    // The updater's progress callback is forwarded unchanged to the consumer, so the values the
    // caller sees are on whatever scale StmFirmwareUpdater reports.
    val updater = StmFirmwareUpdater(peripheral, devicesService) { consumer(it) }

    // Suspends until both images are flashed; the DONE line is logged only if this returns without
    // throwing.
    updater.flashFirmware(cm7File, cm4File)
    AppLogger.logInfo(
      "[EnvisionUpdate] ✅ STM sub-update DONE (real) — device will reboot",
      LogCategory.AppEnvisionUpdate,
    )
  }
}
