package addDevice

/** The state that a row of the add-device list shows: linked, being linked, or found by the scans. */
enum class JoystickColors { Connected, Connecting, Discovered }
