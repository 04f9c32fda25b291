package app.playlist

import java.util.UUID

/** Peripheral entered the mode. */
data class ModeEntered(val peripheralID: UUID) : ModeEvent
