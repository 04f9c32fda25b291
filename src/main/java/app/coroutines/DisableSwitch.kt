/*
 * Turns the device's switch off by calling setSwitch with false.
 */
package app.coroutines

class DisableSwitch(private val device: BleConnector) {
    suspend operator fun invoke() {
        device.setSwitch(false)
    }
}
