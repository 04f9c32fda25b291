/*
 * Suspend action with no arguments that waits for the service's releaseOperatorStatus call.
 */
package app.actions

import command.CommandService

class ResetContinuation(
    private val service: CommandService
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        service.releaseOperatorStatus()
    }
}
