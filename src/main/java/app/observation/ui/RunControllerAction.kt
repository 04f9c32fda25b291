package app.observation.ui

import command.CommandService

/**
 * Calls the controller's release action.
 */
class RunControllerAction(
    private val owner: CommandService,
) {
    suspend operator fun invoke() {
        // Any exception from the release call propagates to the caller.
        owner.releaseOperatorStatus()
    }
}
