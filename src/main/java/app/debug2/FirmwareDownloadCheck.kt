/*
 * Posts an info message when a tracked download flag goes from true to false, raises the firmware
 * flag and schedules the flag's reset.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun firmwareDownloadCheck(
    downloaded: Boolean,
    scope: CoroutineScope,
    downloadingState: MutableState<Boolean>,
    messageState: MutableState<String>,
    statusState: MutableState<ActivityLifecycleListener>,
    firmwareState: MutableState<Boolean>
) {
    val wasDownloading = downloadingState.value
    if (wasDownloading && !downloaded) {
        messageState.value = "Firmware downloaded"
        statusState.value = ActivityLifecycleListener.Info
        firmwareState.value = true
        scope.launch {
            clearFlagAfterDelay(firmwareState)
        }
    }
    // This is stored last so the next call compares against it. For example, true and then false
    // fires the message once, and a second false does nothing.
    downloadingState.value = downloaded
}
