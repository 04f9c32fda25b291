/*
 * Passes one device sample to the indicator controller as a binoculars position, but only while
 * the owner is subscribed to the peripheral that produced it.
 */
package app.quarator.catalog

class SampleApplier(private val owner: ComposeCallback, private val sample: Sample, private val fixedWindow: Boolean) {
    fun applySample() {
        val matches = synchronized(owner.lock) {
            val state = owner.state
            state is BleConnector.Subscribed && state.deviceId == sample.peripheralID
        }
        if (!matches) return
        // fixedWindow replaces the sample's own window with a fixed 350 ms.
        owner.controller.onSample(sample.altitudeDeg, sample.azimuthDeg, CalculateTerrainContinuation.BINOCULARS, if (fixedWindow) 350L else sample.windowMs)
    }
}
