package app.objectstore

/** Why a goto is refused when the observe button is tapped. */
enum class GotoBlockReason { ALTITUDE_TOO_HIGH, ALTITUDE_TOO_LOW, DEVICE_DISCONNECTED, GOTO_STARTED_ELSEWHERE }

/** What a tap on the observe button leads to when nothing blocks it. */
enum class ObserveAction {
    SHOW_DEVICE_SELECTION, SHOW_NOT_VISIBLE_WARNING, SHOW_SOLAR_FILTER_FLOW, SHOW_ALREADY_OBSERVING_CONFIRMATION, PROCEED_WITH_GOTO
}

/** The outcome of checking a tap on the observe button. */
sealed class ObserveValidation {
    data class Proceed(val action: ObserveAction) : ObserveValidation()
    data class Blocked(val reason: GotoBlockReason) : ObserveValidation()
}
