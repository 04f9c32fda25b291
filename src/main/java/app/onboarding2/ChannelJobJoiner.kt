package app.onboarding2

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consume

class ChannelJobJoiner(private val channel: Channel<Job>) {
    suspend fun join() {
        // Waits for every job sent to the channel, cancelling the channel when done or on failure
        channel.consume {
            for (job in this) job.join()
        }
    }
}
