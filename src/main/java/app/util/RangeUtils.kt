package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.devices.DevicesStateStore
import app.devices.connectViaWifi
import org.koin.core.context.GlobalContext

object RangeUtils {
    /**
     * Checks the nearby Wi-Fi devices permission that a Wi-Fi request to a device's network needs
     * on Android 13 and later; logs when it is missing. True when the request may run.
     */
    fun ensureNearbyDevicesPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        val granted = context.checkSelfPermission(Manifest.permission.NEARBY_WIFI_DEVICES) == PackageManager.PERMISSION_GRANTED
        if (!granted) MapHelpers.logWarning("[RangeUtils] NEARBY_WIFI_DEVICES not granted", LogCategory.General)
        return granted
    }

    /** Joins the phone to the network [ssid] with [password], as the device list's direct Wi-Fi connection does. */
    fun connectToWifi(context: Context, ssid: String, password: String) =
        GlobalContext.get().get<DevicesStateStore>().connectViaWifi(ssid, password)
}
