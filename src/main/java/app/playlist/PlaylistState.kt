/*
 * Tracks playlist info for each peripheral and which peripherals are in playlist mode, and exposes
 * both as read-only StateFlows. Mode reports arrive through the listener installed on the session
 * at construction and go to onModeReported, which edits the mode set and fires ModeEntered or
 * ModeExited on onChange. updatePeripheral stores info and may fire CursorMovedEvent. The enabled
 * set is separate and changes only through setPeripheralEnabled.
 */
package app.playlist

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.envision.session.EnvisionSession
import device.protocol.PFPlaylistInfo as PlaylistInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.UUID

class PlaylistState(session: EnvisionSession) {
    /**
     * Assigning here replaces any modeListener the session already held, and the middle lambda
     * argument is ignored.
     */
    init {
        session.modeListener = { uuid, _, mode -> onModeReported(uuid, mode) }
    }

    internal val mutableState = MutableStateFlow<Map<UUID, PlaylistInfo>>(emptyMap())
    internal val mutableStatus = MutableStateFlow<Set<UUID>>(emptySet())
    internal val mutableEnabledIds = MutableStateFlow<Set<UUID>>(emptySet())
    val state: StateFlow<Map<UUID, PlaylistInfo>> = mutableState.asStateFlow()
    @Volatile
    var onChange: ((ModeEvent) -> Unit)? = null
    @Volatile
    var transport: ((suspend () -> Unit) -> Unit)? = null
    val status: StateFlow<Set<UUID>> = mutableStatus.asStateFlow()
    val enabledIds: StateFlow<Set<UUID>> = mutableEnabledIds.asStateFlow()
    /**
     * LinkedHashMap is not thread-safe, so updatePeripheral writes to it inside
     * synchronized(lastFlags).
     */
    internal val lastFlags = LinkedHashMap<UUID, UByte>()

    fun setPeripheralEnabled(peripheralId: UUID, enabled: Boolean) {
        mutableEnabledIds.update { current ->
            if (enabled) current + peripheralId else current - peripheralId
        }
    }

    fun updatePeripheral(value: PlaylistInfo, peripheralId: UUID) {
        // update retries on contention, so concurrent calls for different peripherals don't lose
        // entries. The event below fires only after the new info is visible in state.
        mutableState.update { it + (peripheralId to value) }
        synchronized(lastFlags) {
            lastFlags[peripheralId] = value.flags
        }
        // No event fires when the index is null or the status isn't OK, but the info and flags are
        // still stored.
        value.indexOrNull?.let { index ->
            if (value.isStatusOk) {
                onChange?.invoke(CursorMovedEvent(peripheralId, value.playlistId, index, false))
            }
        }
    }

    /**
     * With uuid absent, mode 7 adds it and fires ModeEntered, and a second 7 only logs. While uuid
     * is present, 5 logs and keeps it, and any other value, such as 3, removes it and fires
     * ModeExited. When uuid is absent, any value other than 7 does nothing.
     */
    internal fun onModeReported(uuid: UUID, mode: Byte) {
        val playlistMode: Byte = 7
        val displayOff: Byte = 5
        val modeByte = mode
        val inPlaylist = mutableStatus.value.contains(uuid)
        if (modeByte == playlistMode && !inPlaylist) {
            mutableStatus.update { it + uuid }
            AppLogger.logEvent("[EnvisionPlaylist] $uuid \u2014 entered playlist mode", LogCategory.EnvisionSession)
            onChange?.invoke(ModeEntered(uuid))
        } else if (modeByte == playlistMode) {
            AppLogger.logEvent("[EnvisionPlaylist] $uuid \u2014 display on, back in the playlist", LogCategory.EnvisionSession)
        } else if (inPlaylist && modeByte == displayOff) {
            AppLogger.logEvent("[EnvisionPlaylist] $uuid \u2014 display off, still in the playlist", LogCategory.EnvisionSession)
        } else if (inPlaylist && modeByte != playlistMode) {
            mutableStatus.update { it - uuid }
            // toUByte makes negative bytes print as 128–255, so -1 shows as 255.
            AppLogger.logEvent(
                "[EnvisionPlaylist] $uuid \u2014 left playlist mode (mode ${mode.toUByte()})",
                LogCategory.EnvisionSession,
            )
            onChange?.invoke(ModeExited(uuid))
        }
    }
}
