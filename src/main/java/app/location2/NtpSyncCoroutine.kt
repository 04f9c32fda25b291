/*
 * Makes the same fetch as fetchNtpTime, but when the result is zero or less it falls back to the
 * device clock, flagged with fromNetwork = false.
 */
package app.location2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal suspend fun syncNtp(timeManager: NetworkTimeSync) {
    val ntpTime = GlobalScope.async(Dispatchers.IO) {
        HttpTimeCoroutine(2, null).invoke(this, null) as Long
    }.await()
    if (ntpTime > 0) {
        timeManager.setNetworkTime(ntpTime, fromNetwork = true)
    } else {
        timeManager.setNetworkTime(System.currentTimeMillis(), fromNetwork = false)
    }
}
