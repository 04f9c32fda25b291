package app.widgets

/**
 * State of a screen's top app bar as its content scrolls.
 */
enum class AppBarState {
    Default,
    Extended,
    Collapsed,
    Scrolled
}
