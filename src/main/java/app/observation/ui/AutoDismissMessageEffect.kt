package app.observation.ui

import androidx.compose.runtime.MutableState
import app.notification.UniObservationNotificationItem
import kotlinx.coroutines.delay

suspend fun autoDismissMessageEffect(messageState: MutableState<UniObservationNotificationItem?>) {
    val message: UniObservationNotificationItem? = messageState.value
    if (message != null) {
        // A message with no duration stays until something else replaces or clears it.
        val millis: Number = message.duration.toMillis() ?: return
        delay(millis.toLong())
        // Only clear the message if it has not been replaced in the meantime
        if (messageState.value?.notificationId == message.notificationId) {
            messageState.value = null
        }
    }
}
