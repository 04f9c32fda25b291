package app.discovery

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

/**
 * Receives all [Job]s from the channel and [joins](Job.join) each of them.
 */
internal suspend fun Channel<Job>.joinJobs() = consumeEach { it.join() }
