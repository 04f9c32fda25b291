package app.observation.ui

import command.CommandService

/**
 * Routes a toggle through the controller. Called with the current
 * value, it calls the controller with the opposite of it.
 */
class ApplyNegatedFlagB(
    private val controller: CommandService,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        // Inverts the current value, so a false input sends true.
        controller.setAzimuthControl2(!enabled)
    }
}
