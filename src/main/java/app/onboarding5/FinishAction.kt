/*
 * Click handler that passes the preferences store, completion callback and finished flag straight
 * to finish, with no step checks.
 */
package app.onboarding5

import androidx.compose.runtime.MutableState
import app.storage3.UserPreferencesStore

private class FinishAction(
    private val store: UserPreferencesStore,
    private val onFinish: () -> Unit,
    private val finished: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        finish(store, onFinish, finished)
    }

}
