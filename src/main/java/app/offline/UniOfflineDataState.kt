/*
 * Immutable snapshot of offline tile areas: the installed, pending-add and pending-remove hash
 * sets, their byte sizes, the visible grid, and the activity flags.
 */
package app.offline

data class UniOfflineDataState(
    val installedHashes: Set<Long>,
    val toAddHashes: Set<Long>,
    val toRemoveHashes: Set<Long>,
    val visibleGridHashes: Set<Long>,
    val installedFileSize: Long,
    val toAddFileSize: Long,
    val toRemoveFileSize: Long,
    val hasSelections: Boolean,
    val isDownloading: Boolean,
    val isApplying: Boolean
)
