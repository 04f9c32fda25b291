/*
 * Each wrapper builds a coroutine object from the tracker and null, then casts it to a suspend
 * CoroutineScope lambda and runs it inside coroutineScope. The caller therefore suspends until
 * that body and any children it launches have finished.
 */
package app.location2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

// The steps NetworkTimeSync launches, each run through its coroutine body beside it.

@Suppress("UNCHECKED_CAST")
private suspend fun runTask(task: Any) = coroutineScope { (task as suspend CoroutineScope.() -> Unit)(this) }

internal suspend fun refreshTime(tracker: NetworkTimeSync) = runTask(TimeRefreshCoroutine(tracker, null))

internal suspend fun dispatchTime(tracker: NetworkTimeSync) = runTask(TimeDispatchCoroutine(tracker, null))

/**
 * Unlike the other steps, this goes straight to syncNtp rather than through runTask.
 */
internal suspend fun syncTimeOnline(tracker: NetworkTimeSync) = syncNtp(tracker)

internal suspend fun syncTimeOffline(tracker: NetworkTimeSync) = runTask(ClockUpdateOnceCoroutine(tracker, null))

internal suspend fun syncTimeFallback(tracker: NetworkTimeSync) = runTask(ClockUpdateRepeatCoroutine(tracker, null))
