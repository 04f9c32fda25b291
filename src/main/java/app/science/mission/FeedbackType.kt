package app.science.mission

/** The one-time messages that the science mission screen shows the user. */
enum class FeedbackType {
    NotEnoughSpace,
    ObjectBelowHorizon,
    ObjectTooHigh,
    WrongDeeplink,
}
