/*
 * Suspend action with no arguments that waits for the service's park2 call.
 */
package app.actions

import command.CommandService

class RefreshContinuation(
    private val service: CommandService
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        service.park2()
    }
}
