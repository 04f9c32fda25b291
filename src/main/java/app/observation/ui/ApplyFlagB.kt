package app.observation.ui

import command.CommandService

/**
 * Routes a write of the flag B observation control through the
 * controller. Called with the chosen flag B state, it sets the
 * control to that value.
 */
class ApplyFlagB(
    private val controller: CommandService,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        // The value is passed through unchanged, unlike in the negated variants.
        controller.setAzimuthControl2(enabled)
    }
}
