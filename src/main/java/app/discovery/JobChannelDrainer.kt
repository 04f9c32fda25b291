/*
 * Waits for each Job taken from the channel in turn, finishing only after the channel is closed
 * and empty.
 */
package app.discovery

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

class JobChannelDrainer(private val channel: Channel<Job>) {

    suspend fun drain() {
        channel.consumeEach { job ->
            job.join()
        }
    }
}
