/*
 * Turns an action code into a no-argument callback over CommandService, where each call launches a
 * new coroutine in scope that runs one store operation. Codes 0–4 select deleteAllReturn,
 * refreshAll, cancelAll, resendPending or clearHistory, and any other code runs resetQueue.
 */
package app.actions

import command.CommandService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchAction(
    private val scope: CoroutineScope,
    private val store: CommandService,
    private val action: Int,
) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> scope.launch {
                store.deleteAllReturn { }
            }
            1 -> scope.launch {
                store.refreshAll()
            }
            2 -> scope.launch {
                store.cancelAll()
            }
            3 -> scope.launch {
                store.resendPending()
            }
            4 -> scope.launch {
                store.clearHistory()
            }
            else -> scope.launch {
                store.resetQueue()
            }
        }
    }
}
