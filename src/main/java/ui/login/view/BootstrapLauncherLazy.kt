/*
 * Records that the account declined marketing emails, then starts a main-dispatcher coroutine in
 * the given scope that wraps the callback in InvokeCallbackOnceJob.
 */
package ui.login.view

import app.account.UserAccountManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BootstrapLauncherLazy(
    private val scope: CoroutineScope,
    private val block: () -> Unit) {

    suspend fun run() {
        UserAccountManager.getInstance().setMarketingEmailAccepted(accepted = false)
        scope.launch(context = Dispatchers.Main, block = InvokeCallbackOnceJob(block))
    }
}
