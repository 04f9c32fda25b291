package composables

import kotlinx.coroutines.CoroutineScope
import app.session2.SessionState

// Suspending block that waits for the session holder to refresh.
public val launchSuspendLambda: suspend CoroutineScope.() -> Unit = {
  SessionState.holder.refresh()
}
