package app.observation.ui

import command.CommandService

/**
 * Routes the toggle of the flag A observation control through the
 * controller. Called with the current flag A value, it calls the
 * controller with the opposite of it.
 */
class ApplyNegatedFlagA(
    private val controller: CommandService,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        // Passes the inverse of the current value, so a true input sends false.
        controller.setSight2(!enabled)
    }
}
