/*
 * Logs why discovery stopped and records an nsd_scan_stop analytics event.
 */
package app.discovery

class DiscoveryStopper(private val reason: String) {

    operator fun invoke() {
        logDebug("Discovery stopped: $reason")

        AnalyticsTracker.getInstance().logEvent("nsd_scan_stop")
    }
}
