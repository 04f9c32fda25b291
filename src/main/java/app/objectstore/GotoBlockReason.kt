package app.objectstore

import app.R

/** Why a goto is refused when the observe button is tapped, with the text shown to the user. */
enum class GotoBlockReason(val messageRes: Int) {
    ALTITUDE_TOO_HIGH(R.string.objectpage_goto_error_alt_up_85),
    ALTITUDE_TOO_LOW(R.string.objectpage_error_object_below_horizon),
    DEVICE_DISCONNECTED(R.string.observe_disabled_no_device),
    GOTO_STARTED_ELSEWHERE(R.string.observe_error_goto_in_progress),
}

/** What a tap on the observe button leads to when nothing blocks it. */
enum class ObserveAction {
    SHOW_DEVICE_SELECTION, SHOW_NOT_VISIBLE_WARNING, SHOW_SOLAR_FILTER_FLOW, SHOW_ALREADY_OBSERVING_CONFIRMATION, PROCEED_WITH_GOTO
}

/** The outcome of checking a tap on the observe button. */
sealed class ObserveValidation {
    data class Proceed(val action: ObserveAction) : ObserveValidation()
    data class Blocked(val reason: GotoBlockReason) : ObserveValidation()
}
