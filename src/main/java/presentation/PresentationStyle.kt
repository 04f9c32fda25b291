package presentation

/** How a presented target is shown over the home screen. */
enum class PresentationStyle {
    Sheet,
    FullScreenCover,
}
