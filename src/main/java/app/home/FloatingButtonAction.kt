package app.home

import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.maps.util.ActivityBusyChecker
import app.science.model.AcquisitionStep
import app.science.UniScienceStore
import device.DeviceType
import device.JobType
import device.UniDevice
import org.koin.core.context.GlobalContext

/**
 * What a tap on home's floating button opens for [mainDevice] (case 27 of
 * app/observation3/DispatchFunction0.kt, which stays out of the build). Branch order matters: an
 * Envision main device wins over science, science wins over a selected device's firmware update,
 * and a telescope gets the observation screen only when nothing earlier matched.
 */
class FloatingButtonAction(val mainDevice: UniDevice?) : () -> Unit {
    override fun invoke() {
        val sciStore = GlobalContext.get().get<UniScienceStore>()
        val isCalibInProgress = sciStore.paramsFilledState.value
        val isSciReadyState = mainDevice?.currentJob?.type == JobType.SCIENCE_ACQUISITION
        // Also true while the end-screen flag is still set in prefs, not only during a
        // dark-frame stage.
        val isSciFocusCalibrate = sciStore.stageState.value in UniScienceStore.darkFrameStages
                || sciStore.prefs.getBoolean("pending_end_screen", false)
        when {
            mainDevice != null && ActivityBusyChecker.isEnvision(mainDevice) -> {
                when {
                    // A selected Envision device goes to its firmware-update sheet.
                    mainDevice.isSelected -> AppPresentationCoordinator.presentHomeFromTelemetry(
                        ActiveSheet.EnvisionFirmwareUpdate
                    )
                    // The retry of a failed sync (EnvisionControlStore.retryHandshake) waits on
                    // app/envision/control/RetryHandshake.kt, which is left out; the control
                    // screen opens instead.
                    else -> {
                        AppPresentationCoordinator.secondaryDevice = mainDevice.id
                        AppPresentationCoordinator.presentHomeFromTelemetry(
                            ActiveSheet.EnvisionControl
                        )
                    }
                }
            }
            // Science capture running or its end screen still pending
            isCalibInProgress || isSciReadyState || isSciFocusCalibrate -> {
                // An existing pending mode is kept. Otherwise the persisted session's mode is
                // used, falling back to Occultation.
                if (sciStore.pendingMode == null) {
                    sciStore.pendingMode =
                        (sciStore.loadPersistedSession()?.mode)
                            ?: AcquisitionStep.Occultation
                }
                AppPresentationCoordinator.presentHomeFromTelemetry(
                    ActiveSheet.Science
                )
            }
            mainDevice != null && mainDevice.isSelected -> {
                val updateSheet = if (mainDevice.type == DeviceType.ENVISION)
                    ActiveSheet.EnvisionFirmwareUpdate else
                    ActiveSheet.FirmwareUpdate
                AppPresentationCoordinator.presentHomeFromTelemetry(updateSheet)
            }
            mainDevice != null && ActivityBusyChecker.isTelescope(mainDevice) -> {
                MapHelpers.logInfo(AppLogger.instance, "[FloatingButton] Default → presenting observation from Home", LogCategory.Ui)
                AppPresentationCoordinator.requestObservation()
            }
            else -> {
                // Logs a null type when there is no main device.
                MapHelpers.logInfo(AppLogger.instance, "[FloatingButton] Default skipped — no telescope as main device (main type: ${mainDevice?.type})", LogCategory.Ui)
            }
        }
    }
}
