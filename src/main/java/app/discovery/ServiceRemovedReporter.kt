/*
 * Logs two analytics events when an NSD service is removed. The first reports the count held in
 * the shared IntRef, read at the moment report() runs. The second names the service with status
 * "removed".
 */
package app.discovery

import android.net.nsd.NsdServiceInfo
import android.os.Bundle
import kotlin.jvm.internal.Ref

class ServiceRemovedReporter(
    private val count: Ref.IntRef,
    private val serviceInfo: NsdServiceInfo,
) {
    fun report() {
        (AnalyticsTracker.instanceProvider.get() as AnalyticsTracker).addDeviceInfo(Bundle().apply { putInt("nb_nsd_ev", count.element) }, "nsd_scan_list_nb")
        (AnalyticsTracker.instanceProvider.get() as AnalyticsTracker).addDeviceInfo(Bundle().apply {
            putString("nsd_ev_name", serviceInfo.serviceName)
            putString("nsd_status", "removed")
        }, "nsd_scan_list_update")
    }
}
