/*
 * Consumes the pending one-shot feedback, if any, and shows its text as a short snackbar with no
 * action. Because showSnackbar suspends until the snackbar is dismissed or times out, invoke
 * suspends for that long too.
 */
package app.science.ui

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.State
import app.onboarding2.OneShot
import app.science.mission.FeedbackType

class ShowSnackbarEffect(
    val messageState: State<OneShot<FeedbackType>?>,
    val snackbarHostState: SnackbarHostState,
) {
    suspend operator fun invoke() {
        val message = messageState.value?.consume()
        if (message != null) {
            snackbarHostState.showSnackbar(
                message = message.text,
                actionLabel = null,
                duration = SnackbarDuration.Short,
            )
        }
    }
}
