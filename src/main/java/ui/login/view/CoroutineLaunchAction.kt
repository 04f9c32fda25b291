package ui.login.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CoroutineLaunchAction(
    val scope: CoroutineScope,
    val callback: () -> Unit,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        // mode selects which coroutine body is launched in the captured scope
        when (mode) {
            // Only mode 0 launches BootstrapLauncher; any other value, negatives included,
            // launches CallbackLauncher.
            0 -> scope.launch { BootstrapLauncher(scope, callback) }
            else -> scope.launch { CallbackLauncher(scope, callback) }
        }
    }
}
