/*
 * Brings the floating button's Compose state in line with the device's current job on each call. A
 * change of device id stores the new job type, title and firmware flag, clears any notification
 * and returns early. Otherwise, unless restoring, the previous and new type and title are compared
 * to pulse when tracking finishes, build a notification, show a temporary warning reset later by
 * warningResetter, or refresh the button, and a firmware notice is shown when the flag turns true.
 * Type and title are stored last so the comparisons see the previous values.
 */
package app.floatingbutton

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.helpers.AppHelpers.buildFloatingNotification
import app.logging.logInfo
import app.notification.NotificationStyle
import button.live.ButtonLiveType
import app.device.DeviceId
import device.JobType
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun floatingButtonUpdater(
    device: UniDevice?,
    isRestoring: Boolean,
    minDistance: Float,
    context: Context,
    scope: CoroutineScope,
    currentJobId: MutableState<DeviceId?>,
    trackingState: MutableState<JobType?>,
    jobName: MutableState<String?>,
    firmwareUpdateRequired: MutableState<Boolean>,
    notification: MutableState<NotificationInfo?>,
    warningActive: MutableState<Boolean>,
    buttonType: MutableState<ButtonLiveType>,
    warningBlinking: MutableState<Boolean>,
    pulseAnimatable: Animatable<Float, AnimationVector1D>
) {
    val currentTrackInfo = device?.currentJob
    val newTrackingType: JobType? = currentTrackInfo?.type
    val newTrackingTitle: String? = currentTrackInfo?.title
    val newId = device?.id
    // A null device gives a null id, so gaining or losing a device counts as a change, while two
    // null ids compare equal and fall through.
    val deviceChanged = newId != currentJobId.value
    if (deviceChanged) {
        logInfo(
            AppLogger,
            "[UniFloatingButtonContent] \uD83D\uDD01 currentJob change ignored — device flipped (${
                currentJobId.value?.let {
                    it.toString().take(8)
                } ?: "nil"
            } → ${
                newId?.let {
                    it.toString().take(8)
                } ?: "nil"
            })",
            LogCategory.AppEventManager
        )
        currentJobId.value = newId
        trackingState.value = newTrackingType
        jobName.value = newTrackingTitle
        firmwareUpdateRequired.value = (device != null && device.isSelected)
        notification.value = null
        if (!isRestoring) {
            updateButtonState(warningActive, buttonType, warningBlinking, device)
        }
        return
    }
    val oldType = trackingState.value
    val oldName = jobName.value
    val typeChanged = newTrackingType != oldType
    val nameChanged = newTrackingTitle != oldName
    if (typeChanged) {
        logInfo(
            AppLogger,
            "[UniFloatingButtonContent] currentJob changed: ${oldType} -> ${newTrackingType}",
            LogCategory.AppEventManager
        )
    }
    // While restoring, no pulse, notification, warning or firmware step runs; only type and title
    // are stored below, so firmwareUpdateRequired keeps its old value.
    if (!isRestoring) {
        // Fires only on the transition into TRACKING_DONE, not on later calls that stay there.
        if (newTrackingType == JobType.TRACKING_DONE && oldType != JobType.TRACKING_DONE) {
            scope.launch { pulseAnimation(pulseAnimatable) }
        }
        if (typeChanged || nameChanged) {
            // A minDistance of zero or less suppresses this notification, and a null result from
            // the builder leaves any current notification untouched.
            if (device != null && minDistance > 0.0f) {
                buildFloatingNotification(
                    context,
                    oldType,
                    device.currentJob
                )
                    ?.let { info ->
                        notification.value = info
                    }
            }
        }
        // For example STACKING → WARNING_RECEIVED shows the blinking warning, while TRACKING_DONE
        // → WARNING_RECEIVED or null → WARNING_RECEIVED goes to updateButtonState instead.
        val isTemporaryWarningFromPrevious =
            newTrackingType == JobType.WARNING_RECEIVED &&
                    (oldType == JobType.STACKING || oldType == JobType.WARNING_RECEIVED || oldType == JobType.TRACKING_PROGRESS)
        if (isTemporaryWarningFromPrevious) {
            logInfo(
                AppLogger,
                "[UniFloatingButtonContent] Temporary warning triggered - setting orange",
                LogCategory.AppEventManager
            )
            warningBlinking.value = true
            buttonType.value = ButtonLiveType.Warning
            warningActive.value = true
            logInfo(
                AppLogger,
                "[UniFloatingButtonContent] Scheduling warning reset in 5s",
                LogCategory.AppEventManager
            )
            // The resetter later clears warningBlinking and sets the type to None only if blinking
            // is still true; warningActive is left true here.
            scope.launch { warningResetter(warningBlinking, buttonType) }
        } else {
            updateButtonState(warningActive, buttonType, warningBlinking, device)
        }
        val oldRequire: Boolean = firmwareUpdateRequired.value
        val newRequire = (device != null && device.isSelected)
        // The notice shows only on a false-to-true edge, so a device that stays selected does not
        // show it again on later calls.
        if (newRequire && !oldRequire) {
            logInfo(
                AppLogger,
                "[UniFloatingButtonContent] requireFirmwareUpdate changed to true — showing notification",
                LogCategory.AppEventManager
            )
            val text = context.getString(R.string.you_can_update_firmware_now)
            notification.value =
                NotificationInfo(
                    message = text,
                    style = NotificationStyle.Update,
                    duration = 12_000L
                )
        }
        firmwareUpdateRequired.value = newRequire
    }
    // Written after all comparisons so that oldType and oldName above hold the values from the
    // previous call.
    trackingState.value = newTrackingType
    jobName.value = newTrackingTitle
}
