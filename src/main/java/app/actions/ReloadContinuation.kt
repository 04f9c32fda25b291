/*
 * Suspend action with no arguments that waits for the service's powerOff call.
 */
package app.actions

import command.CommandService

class ReloadContinuation(
    private val service: CommandService
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        service.powerOff()
    }
}
