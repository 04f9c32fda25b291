/*
 * Stores a boolean at construction and, when invoked, passes it to the service's setSight2 call.
 */
package app.actions

import command.CommandService
import kotlinx.coroutines.CoroutineScope

class SetOtherFlagContinuation(
    private val owner: CommandService,
    private val flag: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.setSight2(flag)
    }
}
