package app.bottombar

/**
 * The state of enhanced vision (Off, Starting, Active, Stopping, Ready, Error), which the
 * observation store maps from the view mode and the moving flag, and the panels of the
 * observation bottom bar (MAIN_TABS, JOYSTICK_1, SLIDERS).
 */
enum class EnhancedVisionState {
    Off, Starting, Active, Stopping, Ready, Error, MAIN_TABS, JOYSTICK_1, SLIDERS
}
