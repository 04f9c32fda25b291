package observation.ui.components

/** The direction that the joystick's thumb points in; None while it rests in the centre. */
enum class JoystickDirection {
    None,
}
