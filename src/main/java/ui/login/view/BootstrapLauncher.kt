/*
 * Records that the account accepted marketing emails, then starts a main-dispatcher coroutine in
 * the given scope that wraps the callback in InvokeCallbackJob.
 */
package ui.login.view

import app.account.UserAccountManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BootstrapLauncher(
    private val scope: CoroutineScope,
    private val block: () -> Unit) {

    suspend fun run() {
        UserAccountManager.getInstance().setMarketingEmailAccepted(accepted = true)
        scope.launch(context = Dispatchers.Main, block = InvokeCallbackJob(block))
    }
}
