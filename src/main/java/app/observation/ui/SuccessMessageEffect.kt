/*
 * Posts a success notification and clears any error once loading ends while connected.
 * pendingSuccess records whether the previous run saw loading, so the message fires on that
 * transition.
 */
package app.observation.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.notification.NotificationStyle
import app.notification.SuccessIcon
import app.notification.UniObservationNotificationItem
import app.status.StateManagerHolder

suspend fun successMessageEffect(
    viewModel: StateManagerHolder,
    context: Context,
    pendingSuccess: MutableState<Boolean>,
    isLoading: State<Boolean>,
    isConnected: State<Boolean>,
    errorMessage: MutableState<UniObservationNotificationItem?>,
    successMessage: MutableState<UniObservationNotificationItem?>
) {
    if (pendingSuccess.value && !isLoading.value && isConnected.value) {
        errorMessage.value = null
        val style: NotificationStyle = NotificationStyle.Success
        successMessage.value = UniObservationNotificationItem(
            context.getString(2131888132),
            2131231220,
            style,
            SuccessIcon
        )
    }

    // For example, if loading goes from true to false while connected, the first run sets
    // pendingSuccess and the second run posts the item.
    pendingSuccess.value = isLoading.value
}
