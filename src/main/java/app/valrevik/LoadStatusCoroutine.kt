/*
 * Refreshes the user profile through UserAccountManager and turns any Exception into the generic
 * error string on the view model.
 */
package app.valrevik

import app.account.UserAccountManager
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R

class LoadStatusCoroutine(private val viewModel: app.valrevik.EmailPrefsViewModel) {

    suspend fun run() {
        try {
            val manager = UserAccountManager.getInstance()
            manager.refreshUserProfile()
        } catch (e: Exception) {
            // This uses setValue, so run must be on the main thread.
            viewModel.errorMessage.value = viewModel.getApplication<ValreVikApplication>().getString(R.string.error_generic)
        }
    }
}
