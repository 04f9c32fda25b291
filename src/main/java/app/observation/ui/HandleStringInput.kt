package app.observation.ui

import command.CommandService

/**
 * Passes the given string to the controller and returns the
 * controller's result.
 */
class HandleStringInput(
    private val owner: CommandService,
) {
    /**
     * The input goes to the controller unchanged, and its result is returned as is.
     */
    suspend operator fun invoke(input: String) = owner.requestOperatorStatus(input)
}
