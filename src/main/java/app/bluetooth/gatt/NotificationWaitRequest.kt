package app.bluetooth.gatt

import kotlinx.coroutines.CancellableContinuation

/**
 * Pairs a suspended waiter with its expected event count, which may be null.
 */
data class NotificationWaitRequest(
    val continuation: CancellableContinuation<ByteArray>,
    val expectedCount: Int?
) {
    /** The byte count the waiter needs, as the client reads it; null takes all that is buffered. */
    val expectedLength: Int? get() = expectedCount
}
