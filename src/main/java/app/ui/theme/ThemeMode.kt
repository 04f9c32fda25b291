package app.ui.theme

/**
 * Theme that UniTheme is asked to provide. The app draws a dark theme only.
 */
enum class ThemeMode {
    DARK
}
