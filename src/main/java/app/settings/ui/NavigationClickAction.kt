/*
 * Click handler that branches on index: 0 sets the state flag, resets SessionState.holder, starts
 * a confirmation-email resend and logs an analytics event; 1 opens the Settings page; any other
 * value opens Layers.
 */
package app.settings.ui

import androidx.compose.runtime.MutableState
import app.discovery.AnalyticsTracker
import app.menu.openPage
import app.model.Page
import app.session2.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NavigationClickAction(
    private val scope: CoroutineScope,
    private val state: MutableState<Boolean>,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                state.value = true
                SessionState.holder.reset()
                // The launch returns immediately, so the event is logged before the resend
                // finishes, whatever its outcome.
                scope.launch(Dispatchers.Default) {
                    resendConfirmationEmail(scope, state)
                }
                AnalyticsTracker.instance.logEvent("user_confirmemail_resend")
            }
            1 -> openPage(scope, state, Page.Settings)
            else -> openPage(scope, state, Page.Layers)
        }
    }
}
