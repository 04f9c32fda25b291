package app.envision.session

import kotlinx.coroutines.CompletableDeferred

/**
 * Suspend until [handshake] completes and return its value.
 */
internal suspend fun awaitHandshake(
    handshake: CompletableDeferred<BlePeripheral?>
): BlePeripheral? {
    // A null result passes through; a cancelled or failed handshake rethrows here.
    return handshake.await()
}
