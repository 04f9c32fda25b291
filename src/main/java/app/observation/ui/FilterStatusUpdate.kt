/*
 * Runs a short status refresh. It raises the loading flag and clears refreshing, pauses 300 ms,
 * then picks one of four outcomes from the filter, ready and flag states and writes a status
 * preset and a notification item into the shared mutable states. The branches are checked in
 * order, so an enabled filter wins over any ready state, and ready plus flag wins over plain
 * ready. Loading is cleared only after the outcome is written, so observers never see loading end
 * while the old status is still showing.
 */
package app.observation.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.R
import app.notification.NotificationIcons
import app.notification.NotificationStyle
import app.notification.ObservationNotificationItem
import app.status.StateManagerHolder
import kotlinx.coroutines.delay
import observation.ui.components.StatusPresets

/**
 * Shows the loading state, waits briefly, then sets the filter status and the
 * matching notification from the filter, ready and flag states.
 */
class FilterStatusUpdate(
    private val stateHolder: StateManagerHolder,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val isRefreshing: MutableState<Boolean>,
    private val filterEnabled: State<Boolean>,
    private val statusState: MutableState<StatusPresets>,
    private val messageState: MutableState<ObservationNotificationItem>,
    private val readyState: State<Boolean?>,
    private val flagState: State<Boolean>,
    private val notifyState: MutableState<Boolean>,
) {

    internal suspend fun run() {
        isLoading.value = true
        // Refreshing is cleared as loading starts, so the two flags are never both true during the
        // pause.
        isRefreshing.value = false
        delay(300)

        // This branch leaves notifyState as it was, unlike the other three outcomes.
        if (filterEnabled.value) {
            statusState.value = StatusPresets.warningStatus
            messageState.value = ObservationNotificationItem(
                message = context.getString(R.string.more_filters_are_needed_in_many_sky_objects),
                icon = NotificationIcons.ErrorGlowIcon,
                style = NotificationStyle.Warning
            )
        } else if (readyState.value == true && flagState.value) {
            // Reached only with the filter off, readyState exactly true and flagState true; it
            // reuses the warning preset but with the solar filter check message.
            statusState.value = StatusPresets.warningStatus
            notifyState.value = true
            messageState.value = ObservationNotificationItem(
                message = context.getString(R.string.solar_filter_check_warning),
                icon = NotificationIcons.StandardIcon,
                style = NotificationStyle.Warning
            )
        } else if (readyState.value == true) {
            statusState.value = StatusPresets.readyStatus
            notifyState.value = true
            messageState.value = ObservationNotificationItem(
                message = context.getString(R.string.solar_filter_ready),
                iconRes = R.drawable.ic_check_circle,
                icon = NotificationIcons.StandardIcon,
                style = NotificationStyle.Success
            )
        } else {
            // readyState is nullable, so both null and false end here; for example filter off,
            // readyState = null and flagState = true gives notReadyStatus, not the warning branch.
            statusState.value = StatusPresets.notReadyStatus
            notifyState.value = true
            messageState.value = ObservationNotificationItem(
                message = context.getString(R.string.solar_filter_check_warning),
                icon = NotificationIcons.StandardIcon,
                style = NotificationStyle.Warning
            )
        }
        isLoading.value = false
    }
}
