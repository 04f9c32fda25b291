package app.observation

/** The live view's nav items, each with the angle that angleForNavItem gives it. */
enum class InputMode {
    IMAGE,
    CAPTURE,
    LIVE,
}
