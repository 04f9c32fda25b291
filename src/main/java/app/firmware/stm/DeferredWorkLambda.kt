package app.firmware.stm

import app.coroutines.BinocularClient

/**
 * Runs [BinocularClient.refresh].
 */
suspend fun BinocularClient.deferredWork() { refresh() }
