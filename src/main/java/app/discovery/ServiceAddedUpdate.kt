/*
 * Sends two analytics entries for a newly added service. One holds the number of known services
 * read from the shared counter, the other the service's name marked as added.
 */
package app.discovery

import android.net.nsd.NsdServiceInfo
import android.os.Bundle
import kotlin.jvm.internal.Ref.IntRef

class ServiceAddedUpdate(
    private val index: IntRef, private val serviceInfo: NsdServiceInfo
) {

    operator fun invoke() {
        val bundle = Bundle()
        // This count was taken right after insertion, so the third service found reports 3.
        bundle.putInt("nb_nsd_ev", index.element)
        AnalyticsTracker.getInstance().addDeviceInfo(bundle, "nsd_scan_list_nb")

        val bundle2 = Bundle()
        bundle2.putString("nsd_ev_name", serviceInfo.serviceName)
        bundle2.putString("nsd_status", "added")
        AnalyticsTracker.getInstance().addDeviceInfo(bundle2, "nsd_scan_list_update")
    }

}
