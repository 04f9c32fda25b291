/*
 * Holds mutable, serializable sync status: a flag that starts false, plus optional instants and an
 * accuracy that stay null until set.
 */
package device

import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

@Serializable
data class RalbeNiaSyncState(
    var isSynced: Boolean = false,
    var lastPositionSentAt: Instant? = null,
    var lastTimeSentAt: Instant? = null,
    var lastFlushPOIAt: Instant? = null,
    var lastFlushTerrainAt: Instant? = null,
    var lastTerrainTransferAt: Instant? = null,
    var accuracy: Int? = null,
)
