/*
 * Takes a Boolean and hands it, on a new coroutine in the given scope, to one of five
 * CommandService setters chosen by mode.
 */
package app.actions

import command.CommandService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleLauncher(
    val scope: CoroutineScope,
    val prefs: CommandService,
    val mode: Int
) : Function1<Any?, Any> {
    override operator fun invoke(p1: Any?): Any {
        // A non-Boolean argument throws ClassCastException before any coroutine starts.
        val on: Boolean = p1 as Boolean
        when (mode) {
            0 -> scope.launch {
                prefs.setThirdFlag(on)
            }

            1 -> scope.launch {
                prefs.setFlag(on)
            }

            2 -> scope.launch {
                prefs.setOtherFlag(on)
            }

            3 -> scope.launch {
                prefs.applyFlagA(on)
            }

            else -> scope.launch {
                prefs.applyFlagB(on)
            }
        }
        // Returns at once; the launched setter is not awaited.
        return Unit
    }
}
