package app.envision.session

/**
 * Waits until the device has proven it is alive (a 54/55, 152 or 193 answer).
 * Returns at once when it already has.
 */
suspend fun awaitAliveSignal(device: DeviceSession): Boolean = device.aliveSignal.await()
