/*
 * Starts a new coroutine per click that saves the marketing preference, passing the account
 * service, success callback, navigator and loading state through unchanged.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitClickHandler(
    private val mode: Int,
    private val scope: CoroutineScope,
    private val accountService: AccountRepository,
    private val onSuccess: () -> Unit,
    private val navigator: UniFirestoreRouter,
    private val loadingState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            // Only mode 0 saves true; mode 1 and every other mode save false, with all other
            // arguments identical.
            0 -> {
        scope.launch { saveMarketingPreference(accountService, onSuccess, navigator, true, loadingState) }
            }
            1 -> {
        scope.launch { saveMarketingPreference(accountService, onSuccess, navigator, false, loadingState) }
            }
            else -> {
        scope.launch { saveMarketingPreference(accountService, onSuccess, navigator, false, loadingState) }
            }
        }
    }
}
