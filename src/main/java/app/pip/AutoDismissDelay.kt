package app.pip

import kotlinx.coroutines.delay

/** Dismisses PiP automatically after a fixed delay when [autoDismiss] is enabled. */
internal class AutoDismissDelay(
    private val autoDismiss: Boolean,
    private val onDismiss: () -> Unit,
) {
    suspend fun run() {
        // When disabled, this returns at once and onDismiss is never called.
        if (autoDismiss) {
            delay(5000)
            onDismiss()
        }
    }
}
