package app.envision.control

import device.JobType
import device.UniDeviceJob

/** What a binocular is doing, as its current job tells it; a device with no Envision job is idle. */
enum class BinocularScopeMode {
    Idle,
    Busy,
    Updating,
    Syncing,
    SyncFailed,
    Synced,
    TerrainTransfer,
    PlaylistTransfer;

    companion object {
        fun toMode(job: UniDeviceJob?): BinocularScopeMode = when (job?.type) {
            JobType.ENVISION_BUSY -> Busy
            JobType.ENVISION_UPDATING -> Updating
            JobType.ENVISION_SYNCING -> Syncing
            JobType.ENVISION_SYNC_FAILED -> SyncFailed
            JobType.ENVISION_SYNC_DONE -> Synced
            JobType.ENVISION_TERRAIN_TRANSFER -> TerrainTransfer
            JobType.ENVISION_PLAYLIST_TRANSFER -> PlaylistTransfer
            else -> Idle
        }
    }
}
