package app.objectstore

/** Why a goto is refused when the observe button is tapped, with the button reason whose text is shown. */
enum class GotoBlockReason(val buttonReason: ButtonReason) {
    ALTITUDE_TOO_HIGH(ButtonReason.ALTITUDE_TOO_HIGH),
    ALTITUDE_TOO_LOW(ButtonReason.ALTITUDE_TOO_LOW),
    DEVICE_DISCONNECTED(ButtonReason.NO_DEVICE_CONNECTED),
    GOTO_STARTED_ELSEWHERE(ButtonReason.GOTO_IN_PROGRESS),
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
