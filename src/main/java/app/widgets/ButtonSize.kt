package app.widgets

/**
 * Size of the app's buttons; each button picks its box, icon and padding from it.
 */
enum class ButtonSize {
    LARGE,
    MEDIUM,
    SMALL
}
