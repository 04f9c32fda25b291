/*
 * Turns the device's switch on by calling setSwitch with true.
 */
package app.coroutines

class EnableSwitch(private val device: BleConnector) {
    suspend operator fun invoke() {
        device.setSwitch(true)
    }
}
