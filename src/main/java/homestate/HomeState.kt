package homestate

import device.UniDevice

/** What the home screen's live button shows: the main device of the session. */
data class HomeState(val device: UniDevice)
