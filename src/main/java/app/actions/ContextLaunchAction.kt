/*
 * Turns the action code into a no-argument callback. Each call launches a new coroutine in scope,
 * which runs migrate for code 0 and cleanUpLegacyData for any other code.
 */
package app.actions

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContextLaunchAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val action: Int,
) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> scope.launch {
                migrate(context)
            }
            else -> scope.launch {
                cleanUpLegacyData(context)
            }
        }
    }
}
