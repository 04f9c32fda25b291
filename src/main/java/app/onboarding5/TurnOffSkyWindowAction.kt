/*
 * Handler for turning off the sky area during the tour launch check: it logs the choice, runs
 * onComplete, then reports the check's aboveHorizonStops with the SkyWindowOff outcome.
 */
package app.onboarding5

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.tour.ChoiceOutcome
import app.tour.UniTourLaunchCheck

private class TurnOffSkyWindowAction(
    private val onComplete: () -> Unit,
    private val onChoice: (Any?, ChoiceOutcome) -> Unit,
    private val check: UniTourLaunchCheck
) : () -> Unit {
    override fun invoke() {
        AppLogger.info("[TourLaunchCheck] Sky area turned off for the tour", LogCategory.AppWhatsNew)
        onComplete()
        onChoice(check.aboveHorizonStops, ChoiceOutcome.SkyWindowOff)
    }

}
