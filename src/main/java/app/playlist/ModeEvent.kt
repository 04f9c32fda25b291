package app.playlist

import java.util.UUID

/** What the binoculars report about their playlist mode: a cursor move, or entering or leaving the mode. */
sealed interface ModeEvent

/** The binoculars that sent the event. */
val ModeEvent.peripheralId: UUID
    get() = when (this) {
        is CursorMovedEvent -> peripheralID
        is ModeEntered -> peripheralID
        is ModeExited -> peripheralID
    }
