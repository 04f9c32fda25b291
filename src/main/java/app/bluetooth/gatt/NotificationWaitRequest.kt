package app.bluetooth.gatt

import kotlinx.coroutines.CancellableContinuation

/**
 * Pairs a suspended waiter with its expected event count, which may be null.
 */
data class NotificationWaitRequest(
    val continuation: CancellableContinuation<List<NotificationEvent>>,
    val expectedCount: Int?
)
