/*
 * Playlist cursor position for a peripheral, flagged when set by button.
 */
package app.playlist

import java.util.UUID

data class CursorMovedEvent(
    val peripheralID: UUID,
    val playlistId: UInt,
    val index: UShort,
    val isFromButton: Boolean,
) : ModeEvent
