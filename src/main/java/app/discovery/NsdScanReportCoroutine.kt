/*
 * Sends two analytics events: the discovered service count read from the shared counter, then the
 * given service name marked as added_forced.
 */
package app.discovery

import android.os.Bundle
import kotlin.jvm.internal.Ref

suspend fun nsdScanReportCoroutine(count: Ref.IntRef, eventName: String) {

    AnalyticsTracker.addDeviceInfo(
        Bundle().apply {
            putInt("nb_nsd_ev", count.element)
        },
        "nsd_scan_list_nb"
    )

    AnalyticsTracker.addDeviceInfo(
        Bundle().apply {
            putString("nsd_ev_name", eventName)
            putString("nsd_status", "added_forced")
        },
        "nsd_scan_list_update"
    )
}
