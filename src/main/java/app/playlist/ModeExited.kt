package app.playlist

import java.util.UUID

/** Peripheral exited the mode. */
data class ModeExited(val peripheralID: UUID) : ModeEvent
