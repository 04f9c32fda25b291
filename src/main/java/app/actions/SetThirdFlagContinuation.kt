/*
 * Stores a boolean at construction and, when invoked, passes it to the service's setLedColor2
 * call.
 */
package app.actions

import command.CommandService
import kotlinx.coroutines.CoroutineScope

class SetThirdFlagContinuation(
    private val owner: CommandService,
    private val flag: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.setLedColor2(flag)
    }
}
