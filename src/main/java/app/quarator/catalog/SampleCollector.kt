/*
 * Reads each sample from the owner's channel and applies it on the main dispatcher, one at a time,
 * until the channel closes.
 */
package app.quarator.catalog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SampleCollector(private val owner: ComposeCallback) {
    suspend fun collect() {
        for (s in owner.channel) {
            // The fixedWindow flag is read again under the owner's lock for each sample.
            val fixedWindow = synchronized(owner.lock) {
                (owner.state as BleConnector.Subscribed).fixedWindow
            }
            withContext(Dispatchers.Main) {
                SampleApplier(owner, s, fixedWindow).applySample()
            }
        }
    }
}
