/*
 * Sends only the payload's location to the device; its lines and POIs are not sent.
 */
package app.coroutines

class SendPayload(private val device: BleConnector, private val payload: TerrestrialPayload) {
    suspend operator fun invoke() {
        device.sendLocation(payload.location)
    }
}
