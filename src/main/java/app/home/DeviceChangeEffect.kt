/*
 * Keeps the tracked device and job type in step with what each run of the effect receives. The
 * three MutableState holders belong to the caller and carry the previous run's device id and job
 * type into the next run. A change of connected device resets them and clears the notification
 * before any job-type comparison, so switching devices never raises a notification. Otherwise a
 * job-type change seen while the observation view is hidden rebuilds the notification from the old
 * job type and the device's current job.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filelog.logInfo
import app.floatingbutton.NotificationInfo
import app.helpers.AppHelpers
import app.device.DeviceId
import device.JobType
import device.UniDevice

/**
 * Tracks device changes and job type changes, updating the active floating notification
 * when the job type changes while the observation view is hidden.
 */
internal suspend fun DeviceChangeEffect(
    tag: String,
    currentJobType: JobType?,
    showObservationView: Boolean,
    connectedDevice: UniDevice?,
    context: Context,
    lastJobType: MutableState<JobType?>,
    currentJob: MutableState<DeviceId?>,
    activeNotification: MutableState<NotificationInfo?>
) {
    AppLogger.logInfo(
        "[$tag] LaunchedEffect currentJobType=$currentJobType prev=${lastJobType.value} showObs=$showObservationView",
        LogCategory.AppEventManager
    )

    val incomingDeviceId = connectedDevice?.id
    // Compares with equality, so null against a null stored id is no flip, while going from a
    // device to none, or from none to a device, is one.
    val deviceFlipped = incomingDeviceId != currentJob.value

    if (deviceFlipped) {
        AppLogger.logInfo(
            "[Home] 🔁 currentJob change ignored — device flipped (${currentJob.value?.toString()?.take(8) ?: "nil"} → ${incomingDeviceId?.toString()?.take(8) ?: "nil"})",
            LogCategory.AppEventManager
        )
        currentJob.value = incomingDeviceId
        lastJobType.value = currentJobType
        activeNotification.value = null
        // Returning here skips the job-type check, so the first run for a new device only records
        // its job type as the baseline.
        return
    }

    if (!showObservationView && currentJobType != lastJobType.value) {
        // With no connected device the job type is still recorded below, but no notification is
        // built.
        if (connectedDevice != null) {
            val notifData = AppHelpers.buildFloatingNotification(
                context = context,
                oldState = lastJobType.value,
                newJob = connectedDevice.currentJob
            )
            // The builder's result may be null, which clears any earlier notification.
            activeNotification.value = notifData
            AppLogger.logInfo("[Home] activeNotification=${notifData?.message}", LogCategory.AppEventManager)
        }
    }

    // Reached whether or not the observation view is shown, so a change that happens while that
    // view is visible is never notified later.
    lastJobType.value = currentJobType
}
