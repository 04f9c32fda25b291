package app.tour

/** Why a guided tour ended: passed to the tour session's end and cancel calls. */
enum class EndReason {
    /** The last stop was reached. */
    Completed,
    /** The user sent the device to a target, which ends the tour. */
    EndForGoto,
    /** The observation screen was opened over the tour. */
    ObservationScreen,
    /** The app was opened from an outside link (UniMainActivity.handleDeepLink). */
    ExternalLink,
}
