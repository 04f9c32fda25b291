/*
 * Runs HttpTimeCoroutine on the IO dispatcher and waits for its result. A positive result is
 * handed to the time manager as network time; any other result is only logged, and the time
 * manager is not touched.
 */
package app.location2

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

// Fetch NTP (GlobalScope detached) and update if successful.
internal suspend fun fetchNtpTime(timeManager: NetworkTimeSync, source: String) {
    val ntpTime = GlobalScope.async(Dispatchers.IO) {
        HttpTimeCoroutine(2, null).invoke(this, null) as Long
    }.await()
    // A result of zero or less counts as a failed fetch.
    if (ntpTime > 0L) {
        timeManager.setNetworkTime(ntpTime, fromNetwork = true)
    } else {
        Log.d("EVTimeManager", "ensurePreciseTimeIfMissing($source): NTP fetch failed — staying on current anchor")
    }
}
