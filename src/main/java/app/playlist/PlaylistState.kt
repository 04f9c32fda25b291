package app.playlist

import app.compose.callbacks.ActionHandler
import app.compose.lambda.ScreenLambda
import app.envision.session.EnvisionSession
import app.tour2.TourSessionCallbacks
import device.protocol.PlaylistInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.UUID

class PlaylistState(session: EnvisionSession) {
    init {
        // This runs before the properties below are initialized, so a callback fired during
        // construction would see them unset.
        session.modeListener = ScreenLambda(this, 13)
    }

    private val mutableState = MutableStateFlow<Map<UUID, PlaylistInfo>>(emptyMap())
    private val mutableStatus = MutableStateFlow<Set<UUID>>(emptySet())
    private val mutableEnabledIds = MutableStateFlow<Set<UUID>>(emptySet())
    val state: StateFlow<Map<UUID, PlaylistInfo>> = mutableState.asStateFlow()
    @Volatile
    var onChange: TourSessionCallbacks? = null
    @Volatile
    var transport: ActionHandler? = null
    val status: StateFlow<Set<UUID>> = mutableStatus.asStateFlow()
    val enabledIds: StateFlow<Set<UUID>> = mutableEnabledIds.asStateFlow()
    /**
     * A plain LinkedHashMap, so every access is done under its own lock.
     */
    private val lastFlags = LinkedHashMap<UUID, UByte>()

    fun setPeripheralEnabled(peripheralId: UUID, enabled: Boolean) {
        // Adding an id that is already present, or removing one that is absent, leaves the set
        // unchanged.
        mutableEnabledIds.update { current ->
            if (enabled) current + peripheralId else current - peripheralId
        }
    }

    fun updatePeripheral(value: PlaylistInfo, peripheralId: UUID) {
        // The latest info replaces any earlier entry for that peripheral.
        mutableState.update { it + (peripheralId to value) }
        synchronized(lastFlags) {
            lastFlags[peripheralId] = value.flags
        }
        // A cursor event fires only when an index is present and the status is OK.
        value.getIndexOrNull()?.let { index ->
            if (value.isStatusOk()) {
                onChange?.invoke(CursorMovedEvent(peripheralId, value.playlistId, index, false))
            }
        }
    }
}
