/*
 * Turns each device event into a job type and notification title, then writes that job to the
 * device's entry in the state store. It skips the write when the device already shows the same
 * job, or when the write would clear a science acquisition. Warnings are transient: the job shown
 * before the first warning is kept, and a five-second coroutine timer puts it back; each new
 * warning restarts the timer, and any other applied event drops both. A validated GoTo can also
 * start Enhanced Vision during a telescope tour, through objects looked up from Koin.
 */
package app.events

import app.di.KoinHolder
import app.catalog3.Celestial
import app.devices.DevicesStateStore
import app.envision.control.DeviceUpdater
import app.events2.AlignmentEvent
import app.events2.EnhancedVisionStartedEvent
import app.events2.EnhancedVisionStoppedEvent
import app.events2.FirmwareUpdateRequiredEvent
import app.events2.GotoCancelledEvent
import app.events2.GotoFinishedEvent
import app.events2.GotoStartedEvent
import app.events2.GotoWarningEvent
import app.events2.NoopEvent
import app.events2.OrientationFailedEvent
import app.events2.OrientationStartedEvent
import app.events2.ScienceAcquisitionStarted
import app.events2.WarningClearedEvent
import app.events2.WarningReceived
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.events2.UniEvent
import app.observation3.ObservationStore
import app.tour2.TourPhase as ConnectionState
import app.tour2.GuidedTourSession as ObservationViewModel
import app.discovery.ViewMode
import device.JobType
import device.UniDevice
import device.UniDeviceJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Event-driven manager that reacts to events AND updates device statuses directly.
 * Always knows the correct device because it makes the update itself.
 */
class UniEventManager(
    private val controller: DevicesStateStore,
) {

    /**
     * SupervisorJob keeps a failed restore coroutine from cancelling the scope and later timers;
     * with no dispatcher set, launches run on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Pending restore timer; one instance serves every device, so a warning on one device cancels
     * a timer started for another.
     */
    private var warningJob: Job? = null
    /**
     * Job shown before the first warning of the current run; it stays set across repeated warnings
     * so the restore goes back to the pre-warning state.
     */
    private var savedJob: UniDeviceJob? = null

    fun handleEvent(event: UniEvent, device: UniDevice) {
        // The when has no else, so every new UniEvent subtype needs its own branch here.
        val (jobType, title) = when (event) {
            is EnhancedVisionStartedEvent -> JobType.STACKING to "floating_notification_ev_started"
            is EnhancedVisionStoppedEvent -> JobType.NONE to ""
            is OrientationStartedEvent -> JobType.ORIENTATION_PROGRESS to "floating_notification_orientation_in_progress"
            is GotoStartedEvent -> JobType.TRACKING_PROGRESS to "floating_notification_goto_in_progress"
            is GotoFinishedEvent -> JobType.TRACKING_DONE to "floating_notification_goto_validated"
            is GotoWarningEvent -> JobType.WARNING_RECEIVED to "floating_notification_goto_finished"
            is AlignmentEvent -> JobType.TRACKING_DONE to "floating_notification_orientation_succeeded"
            is WarningReceived -> {
                // Swaps the observation_warning_ part wherever it occurs, so
                // observation_warning_dew becomes floating_notification_warning_dew; a key without
                // it passes through unchanged.
                val warningTitle = event.key
                    .replace("observation_warning_", "floating_notification_warning_")
                JobType.WARNING_RECEIVED to warningTitle
            }
            is OrientationFailedEvent -> JobType.WARNING_RECEIVED to "floating_notification_orientation_failed"
            is WarningClearedEvent -> JobType.WARNING_RECEIVED to ""
            is FirmwareUpdateRequiredEvent -> JobType.FIRMWARE_UPDATE to "floating_notification_update_required"
            is ScienceAcquisitionStarted -> JobType.SCIENCE_ACQUISITION to event.title
            is NoopEvent -> JobType.NONE to ""
            is GotoCancelledEvent -> JobType.NONE to ""
        }

        // Only WarningReceived is transient: it bypasses deduplication and is undone by the
        // restore timer.
        val isTransient = event is WarningReceived

        // During a telescope tour, a validated GoTo on the tour's current target starts Enhanced Vision
        if (event is GotoFinishedEvent) {
            // Each return@run leaves only this block, so a failed check skips Enhanced Vision
            // while the event is still processed below; this runs before deduplication, so a
            // repeated GotoFinishedEvent still reaches it.
            run {
                // This local scope is the Koin instance and hides the coroutine scope field inside
                // the block.
                val scope = KoinHolder.koinApplication?.koin ?: return@run
                val vm = scope.getOrNull<ObservationViewModel>() ?: return@run
                if (!vm.isTelescopeTour) return@run
                if (!vm.autoEnhancedVision.value) return@run
                if (vm.phase.value != ConnectionState.Running) return@run
                if (vm.targetId.value != device.id) return@run
                val goto = vm.currentStop() ?: return@run
                val target = goto.item
                val store = KoinHolder.koinApplication?.koin?.getOrNull<ObservationStore>()
                    ?: return@run
                // Only the selected target matching the goto's object qualifies
                val celestial = target as? Celestial
                val obj = celestial?.obj
                // A target that isn't a Celestial, or whose fentavelID differs from the store's
                // selected target, stops here.
                if (obj == null || store.selectedTarget.value?.fentavelID != obj.fentavelID) {
                    AppLogger.info(
                        "[TourTelescope] GoTo validated on another object: no Enhanced Vision",
                        category = LogCategory.AppWhatsNew,
                    )
                    return@run
                }
                val currentMode = store.pipelineMode.value
                if (currentMode != ViewMode.LIVE_VIEW) {
                    AppLogger.info(
                        "[TourTelescope] Not in live view ($currentMode): Enhanced Vision not started",
                        category = LogCategory.AppWhatsNew,
                    )
                    return@run
                }
                AppLogger.info("[TourTelescope] GoTo validated on ${target.identifier}: starting Enhanced Vision",
                    category = LogCategory.AppWhatsNew)
                store.startEnhancedVision()
            }
        }

        // DEDUPLICATION: Check if same event type would be applied
        val deviceFound = controller.findConnectedDevice(device.id)
        // Null when the device isn't connected in the store, which disables both checks below.
        val lastKnownDeviceState = deviceFound?.currentJob
        // Example: a second GotoStartedEvent while the job is already TRACKING_PROGRESS with the
        // in-progress title is dropped; GotoCancelledEvent is applied even when the job matches.
        if (jobType == lastKnownDeviceState?.type && title == lastKnownDeviceState?.title && !isTransient && event !is GotoCancelledEvent) {
            AppLogger.info("[UniEventManager] Deduplicated event: $event for ${device.name} (device already at jobType=$jobType, title='$title')", category = LogCategory.AppEventManager)
            return
        }
        
        // PROTECTION: Ignore clearing events while Science Acquisition is active, unless the event is a NoopEvent
        if (lastKnownDeviceState?.type == JobType.SCIENCE_ACQUISITION && jobType == JobType.NONE && event !is NoopEvent) {
            AppLogger.info("[UniEventManager] Ignoring event that would clear science job: $event", category = LogCategory.AppEventManager)
            return
        }

        AppLogger.info("[UniEventManager] Processing event: $event for ${device.name} -> jobType: $jobType, title: $title, transient: $isTransient", category = LogCategory.AppEventManager)

        if (isTransient) {
            // Only the first warning takes the snapshot, which is null if the device wasn't found.
            if (savedJob == null) {
                savedJob = deviceFound?.currentJob // Save current status (clean)
                AppLogger.info("[UniEventManager] Saved job before warning: ${savedJob?.type ?: JobType.NONE}", category = LogCategory.AppEventManager)
            }
        } else {
            // Normal event: clear saved state and timer
            warningJob?.cancel()
            warningJob = null
            savedJob = null
        }

        // Apply the requested update
        controller.upsertDevice(
            deviceName = device.name,
            type = device.type,
            isConnected = true,
            deviceUpdater = DeviceUpdater(jobType, title)
        )

        if (isTransient) {
            // Reset warning timer: restore job in 5 seconds
            warningJob?.cancel()
            // Each warning restarts the full five seconds; the closure captures this call's
            // device, so the restore targets the device of the latest warning.
            warningJob = scope.launch {
                delay(5000L)

                // Restore from the latest saved snapshot immediately
                val originalJob = savedJob ?: UniDeviceJob()
                savedJob = null
                AppLogger.info("[UniEventManager] Warning expired -> restoring job for ${device.name}: ${originalJob.type}", category = LogCategory.AppEventManager)

                controller.upsertDevice(
                    deviceName = device.name,
                    type = device.type,
                    isConnected = true,
                    deviceUpdater = SavedJobRestorer(originalJob)
                )
            }
        }
        // Only logs here; GotoFinishedEvent and AlignmentEvent are the two events flagged for
        // haptics.
        if (event is GotoFinishedEvent || event is AlignmentEvent) {
            AppLogger.info("[UniEventManager] Haptic feedback triggered for: $event", category = LogCategory.AppEventManager)
        }
    }
}
