package app.location2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal suspend fun syncNtp(timeManager: NetworkTimeSync) {
    val ntpTime = GlobalScope.async(Dispatchers.IO) {
        NetworkMonitor.NTP_SERVERS.random().HttpTimeCoroutine()
    }.await()
    // On failure this falls back to the device clock marked imprecise.
    if (ntpTime > 0) {
        timeManager.setNetworkTime(ntpTime, precise = true)
    } else {
        timeManager.setNetworkTime(System.currentTimeMillis(), precise = false)
    }
}
