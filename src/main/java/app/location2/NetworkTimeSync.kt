/*
 * Keeps a clock anchored to a network-supplied time. setNetworkTime records that time together
 * with the elapsedRealtime at which it arrived, and currentTime adds the time elapsed since then.
 * refresh either dispatches the known time or launches online, offline and fallback syncs,
 * depending on telephony support and connectivity. onCleared registers with NetworkMonitor, whose
 * connectivity callbacks launch a delayed enable, and close unregisters it. Listeners receive the
 * current time at once when they register, and all launched work runs on one Default-dispatcher
 * scope.
 */
package app.location2

import android.content.Context
import android.net.Network
import android.os.SystemClock
import app.util.JobHolder
import java.text.DateFormat
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkTimeSync(context: Context): JobHolder(), NetworkStateListener {
    val context: Context
    /**
     * Network time in milliseconds, paired with elapsedBase; it is zero until setNetworkTime
     * accepts a value.
     */
    @JvmField var networkTime: Long
    /**
     * elapsedRealtime taken when networkTime was set; a value above zero means the anchored clock
     * is valid.
     */
    @JvmField var elapsedBase: Long
    var fromNetwork: Boolean
    val listeners: MutableList<TimeListener>
    val networkMonitor: NetworkMonitor
    val scope: CoroutineScope
    override fun onTypeChanged(pType: Int) {
    }

    /**
     * The validation flag is ignored; only the monitor's current online state decides whether the
     * delayed enable is launched.
     */
    override fun onNetworkChanged(pNetwork: Network, pIsValidated: Int) {
        if (networkMonitor.isOnline()) {
            scope.launch { delayedEnable(this@NetworkTimeSync) }
        }
    }

    override fun onLostType(pType: Int) {
    }

    override fun onCleared() {
        networkMonitor.registerCallbacks(context, this)
        scope.launch { refreshTime(this@NetworkTimeSync) }
    }

    override fun cancelJobs() {
        super.cancelJobs()
        STATE.receiverCallback = null
    }

    override fun close() {
        super.close()
        networkMonitor.unregisterCallbacks(context)
    }

    /**
     * Integer division truncates, so 1,699 ms becomes 1 s.
     */
    fun currentSeconds(): Long {
        return currentTime(false) / 1000
    }

    /**
     * Example: network time 1,000,000 arrived at elapsedRealtime 5,000; at elapsedRealtime 8,000
     * the result is 1,003,000. Without an anchor it returns -1 when returnUnknown is true, and
     * otherwise the device wall clock.
     */
    fun currentTime(returnUnknown: Boolean): Long {
        if (elapsedBase > 0L) {
            return SystemClock.elapsedRealtime() + networkTime - elapsedBase
        }
        if (returnUnknown) {
            return -1L
        }
        return System.currentTimeMillis()
    }

    /**
     * With resetTimebase the anchor is cleared first, so the call skips the dispatch-only branch
     * and starts fresh syncs.
     */
    fun refresh(resetTimebase: Boolean) {
        if (resetTimebase) {
            networkTime = 0L
            elapsedBase = 0L
            fromNetwork = false
        }
        val hasTelephony = context.packageManager.hasSystemFeature("android.hardware.telephony")
        if (elapsedBase > 0L) {
            scope.launch { dispatchTime(this@NetworkTimeSync) }
            return
        }
        // The online check is made again inside the coroutine, so the online or offline sync
        // follows connectivity at the moment the coroutine runs.
        if (hasTelephony || networkMonitor.isOnline()) {
            scope.launch {
                if (networkMonitor.isOnline()) {
                    scope.launch { syncTimeOnline(this@NetworkTimeSync) }
                } else {
                    scope.launch { syncTimeOffline(this@NetworkTimeSync) }
                }
            }
        }
        // The fallback sync is skipped only when the device has telephony and is online; in every
        // other case it runs alongside any sync launched above.
        if (hasTelephony && networkMonitor.isOnline()) {
            return
        }
        scope.launch { syncTimeFallback(this@NetworkTimeSync) }
    }

    /**
     * The listener gets the current time before it is added and outside the lock; adding the same
     * listener twice keeps a single entry.
     */
    fun addListener(listener: TimeListener) {
        listener.onTime(currentTime(false))
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(pListener: TimeListener) {
        synchronized(listeners) {
            if (listeners.contains(pListener)) {
                listeners.remove(pListener)
            }
        }
    }

    /**
     * A time is taken only if it is positive and differs from the stored one by more than 100 ms,
     * so a stored 10,000 ignores 10,050. A time not from the network is taken only while no anchor
     * exists, so it never replaces a network-based anchor.
     */
    fun setNetworkTime(pF: Long, fromNetwork: Boolean) {
        val currentTime: Long = System.currentTimeMillis()
        DateFormat.getTimeInstance(0).format(Date(currentTime))
        DateFormat.getTimeInstance(0).format(Date(pF))
        if (pF > 0L && abs(pF - networkTime) > 100L && (fromNetwork || elapsedBase <= 0L)) {
            networkTime = pF
            elapsedBase = SystemClock.elapsedRealtime()
            this.fromNetwork = fromNetwork
            scope.launch { dispatchTime(this@NetworkTimeSync) }
        }
    }

    init {
        this.context = context
        networkTime = 0L
        elapsedBase = 0L
        fromNetwork = false
        networkMonitor = NetworkMonitor()
        listeners = mutableListOf()
        scope = CoroutineScope(Dispatchers.Default)
    }

    companion object {
        /**
         * Holds the shared instance, which is built through the constructor reference.
         */
        @JvmField val STATE = LocationProviderBase(::NetworkTimeSync)

        /** STATE in the call form MissionStartJob reads it by. */
        fun getSTATE() = STATE

        /** The shared instance once the SDK has created it (initSdk), else null. */
        @JvmStatic
        fun getInstance(): NetworkTimeSync? = STATE.current
    }
}
