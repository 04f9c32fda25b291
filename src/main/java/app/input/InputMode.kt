package app.input

/** What the observation bottom bar shows: the main tabs, the joystick or the image sliders. */
enum class InputMode {
    Main,
    Joystick,
    Sliders,
}
