package app.wifi

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build

/**
 * Whether the phone can stay on its internet Wi-Fi while it joins a local-only network (the
 * telescope's) at the same time (STA+STA, Android 12 and later).
 */
fun isStaStaSupported(context: Context): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isStaConcurrencyForLocalOnlyConnectionsSupported
