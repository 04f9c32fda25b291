package app.science.mission

import com.fentavel.valrevik.R
import mivelor.AppContext

/**
 * The one-time messages that the science mission screen shows the user. UniScienceStore's
 * FeedbackObserver reads the goto verdicts by ordinal (2: GotoSucceeded, 3: GotoFailed) and shows
 * [label] for the others.
 */
enum class FeedbackType(private val textRes: Int) {
    NotEnoughSpace(R.string.science_feedback_not_enough_space),
    ObjectBelowHorizon(R.string.science_feedback_below_horizon),
    GotoSucceeded(R.string.science_feedback_goto_succeeded),
    GotoFailed(R.string.science_feedback_goto_failed),
    ObjectTooHigh(R.string.science_feedback_too_high),
    WrongDeeplink(R.string.science_feedback_wrong_deeplink);

    /** The message's text. */
    val label: String get() = AppContext.get().getString(textRes)

    /** The same text, as the snackbar reads it. */
    val text: String get() = label
}

/** The feedback under the name MissionStateSync posts the goto verdicts by. */
typealias BootloaderMigrationStep = FeedbackType
