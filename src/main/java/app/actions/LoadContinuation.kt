/*
 * When invoked with a coroutine scope, it waits for the service's park2 call and returns nothing.
 */
package app.actions

import command.CommandService
import kotlinx.coroutines.CoroutineScope

class LoadContinuation(
    private val service: CommandService
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        service.park2()
    }
}
