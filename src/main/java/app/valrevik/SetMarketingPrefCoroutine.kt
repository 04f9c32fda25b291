/*
 * Saves the marketing opt-in through UserAccountManager, then logs it to AnalyticsTracker under
 * the accepted key; on failure it shows the generic error and reverts optInStatus.
 */
package app.valrevik

import android.os.Bundle
import app.account.UserAccountManager
import app.discovery.AnalyticsTracker
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R

class SetMarketingPrefCoroutine(private val marketingOptIn: Boolean, private val viewModel: app.valrevik.EmailPrefsViewModel) {

    suspend fun run() {
        try {
            val manager = UserAccountManager.getInstance()
            manager.setMarketingEmailAccepted(this.marketingOptIn)
            val tracker = AnalyticsTracker.getInstance()
            val bundle = Bundle()
            bundle.putBoolean("accepted", this.marketingOptIn)
            tracker.addDeviceInfo(bundle, "user_emailpref_marketing_update")
        } catch (e: Exception) {
            viewModel.errorMessage.value = viewModel.getApplication<ValreVikApplication>().getString(R.string.error_generic)
            // Sets the opposite of the requested choice; for example, a failed opt-in of true
            // shows false.
            viewModel.optInStatus.value = !this.marketingOptIn
        }
        // Cleared after success or failure; setValue means run must execute on the main thread.
        viewModel.loading.value = false
    }
}
