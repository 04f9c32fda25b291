/*
 * Sends Firebase Analytics events that carry device details from the latest ObsaLin state, plus
 * screen-view events that skip repeats. The state arrives through onStateChanged as a
 * StateListener. Before any logging call, a state must have been delivered, firebaseAnalytics
 * assigned and initialized set to true, or the call throws. Every event path ends in addDeviceInfo
 * or logScreen. The companion's static forms and the shared LazyHolder instance let other code
 * reach a single tracker, and close unregisters it from the link manager.
 */
package app.discovery

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.fentavel.common.utils.NotConfiguredException
import com.fentavel.unicore.core.ObsaLin
import app.location2.NetworkTimeSync
import app.filelog.LogCategory
import app.util.JobHolder
import kotlinx.coroutines.launch
import util.LazyHolder

class AnalyticsTracker : JobHolder(), StateListener {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var state : ObsaLin
    internal var appVersion = ""
    /**
     * Every logging method checks this flag, but nothing in this class sets it to true.
     */
    var initialized = false
    /**
     * Holds the last screen name sent by logScreen; it is null before the first screen, so the
     * first call always logs.
     */
    internal var lastScreen : String? = null

    val isInitialized: Boolean get() {
        return initialized
    }

    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        state = newState
    }

    override fun close() {
        super.close()
        val linkManager = AppController.INSTANCE_HOLDER.get().linkManager
        // The removal runs on the link manager's ioScope, so close returns before the listener is
        // actually removed.
        linkManager.ioScope.launch {
            linkManager.removeStateListener(this@AnalyticsTracker)
        }
    }

    fun addDeviceInfo(bundle: Bundle, event: String) {
        if(!initialized) {
            throw Exception("Not init")
        }
        // This reads the lateinit state, so a call before the first onStateChanged throws even
        // when initialized is true.
        bundle.putString("user_is_master", state.enabled.toString())
        var sn = state.productId
        if (state.isConnected) {
            // A connected unit with an empty product id reports "Unknow", while a disconnected one
            // reports "NC".
            if (sn.isEmpty()) sn = "Unknow"
            bundle.putString("sn", sn)
            if (state.rank >= 0 && state.revision >= 0) {
                // For example, rank 2, revision 5, revisionMinor 1 and hash "ab12" give
                // "2.5.1-ab12"; a negative rank or revision gives the placeholder instead.
                bundle.putString("swv", "${state.rank}.${state.revision}.${state.revisionMinor}-${state.ixranixVersionSh}")
            } else {
                bundle.putString("swv", "???.???-???")
            }
        } else {
            bundle.putString("sn", "NC")
            bundle.putString("swv", "???.???-???")
        }

        // The value is built once from the AppController's telescope name and connection type,
        // then reused for every later event even if those values change.
        if(appVersion.isEmpty()) {
            appVersion = "${AppController.INSTANCE_HOLDER.get().telescopeName} (${AppController.INSTANCE_HOLDER.get().connectionType})"
        }
        bundle.putString("appv", appVersion)

        bundle.putBoolean("is_demo", state.ixraNixType == EVMode.Demo)
        bundle.putBoolean("has_internet", AppController.INSTANCE_HOLDER.get().networkAvailable)
        bundle.putString("internet_interface", AppController.INSTANCE_HOLDER.get().networkType)
        // Uses the synced network time when available and falls back to the device clock when
        // NetworkTimeSync is not configured.
        val now = try {
            NetworkTimeSync.STATE.getConfigured().currentTime(false)
        } catch (e: NotConfiguredException) {
            val logCat = LogCategory.GENERAL
            System.currentTimeMillis()
        }
        bundle.putLong("tApp", now)
        firebaseAnalytics.logEvent(event, bundle)
    }

    // The forms that the app's Kotlin code calls on the tracker itself.
    fun logEvent(eventName: String) = logEvent(this, eventName)

    fun logEvent(bundle: Bundle, eventName: String) = addDeviceInfo(bundle, eventName)

    fun trackScreen(screen: AnalyticsScreen) = trackScreen(this, screen)

    fun logScreen(str: String) {
        if(!initialized) {
            throw Exception("Not init")
        }
        // The comparison ignores case, so logging "Home" right after "home" sends nothing; any
        // different screen in between resets the check.
        if(lastScreen.equals(str, true)) { return }
        firebaseAnalytics.logEvent("screen_view", Bundle().apply {
            putString("screen_name", str)
            putString("screen_class", str)
        })
        lastScreen = str
    }

    companion object {
        /**
         * [eventName] the name of the event
         */
        @JvmStatic
        fun logEvent(tracker: AnalyticsTracker, eventName: String) {
            // Starts from an empty bundle, so only the device fields are sent.
            tracker.addDeviceInfo(Bundle(), eventName)
        }

        /**
         * [screen] the screen we are tracking
         */
        @JvmStatic
        fun trackScreen(tracker: AnalyticsTracker, screen: AnalyticsScreen) {
            if(!tracker.initialized) {
                throw Exception("Not init")
            }
            tracker.logScreen(screen.screenName)
        }

        /**
         * One lazily created tracker shared by the whole app; INSTANCE_HOLDER, holder, instance,
         * getInstance and get all return this same object.
         */
        @JvmField
        val instanceProvider = LazyHolder { AnalyticsTracker() }
        @JvmField
        val INSTANCE_HOLDER = instanceProvider
        @JvmField
        val holder = instanceProvider

        /** The shared tracker, created on first use. */
        val instance: AnalyticsTracker @JvmName("currentInstance") get() = instanceProvider.get()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = instanceProvider.get()

        @JvmStatic
        fun get(): AnalyticsTracker = instanceProvider.get()

        /** Logs [event] with [bundle] on the shared tracker. */
        fun addDeviceInfo(bundle: Bundle, event: String) = instanceProvider.get().addDeviceInfo(bundle, event)
    }
}
