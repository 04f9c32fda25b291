/*
 * Tracks one outstanding request to a peripheral for a command code.
 */
package pf.protocol

import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

class PendingRequest(val peripheralID: UUID, val command: Short) {
    var response: CompletableDeferred<Frame>? = null
    var callback: Frame? = null
}
