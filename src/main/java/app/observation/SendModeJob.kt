/*
 * Logs the requested view mode, lowercased, to analytics under usr_req_mode, then sends the mode
 * and timestamp through TelescopeCommands.sendTimeRequest.
 */
package app.observation

import android.os.Bundle
import app.discovery.AnalyticsTracker
import app.discovery.TelescopeCommands
import app.telescope.protocol.EnumNames
import java.util.Locale

fun SendModeJob(mode: Byte, timestamp: Long) {
    val tracker = AnalyticsTracker.instanceProvider.get()
    val bundle = Bundle()
    bundle.putString(
        "requested_mode",
        EnumNames.ViewModes[mode.toInt()].lowercase(Locale.ROOT)
    )
    tracker.addDeviceInfo(bundle, "usr_req_mode")
    TelescopeCommands().sendTimeRequest(mode, timestamp)
}
