/*
 * Runs a foreground service that connects the device to a Wi-Fi network that may lack internet,
 * and keeps that link up. onStartCommand reads the SSID, password, network handle and scope IP
 * from the intent, posts the foreground notification and takes Wi-Fi and wake locks. With a live
 * network handle it passes that network straight to the mode-0 NetworkWatcher and registers a
 * mode-1 link loss watcher; otherwise it asks the system for a Wi-Fi network through
 * requestNetwork. The service shares its state through the ValreVikState and NetworkState holders.
 * onDestroy and onTaskRemoved unregister the callbacks, unbind the process, and stop and reset
 * both holders.
 */
package com.fentavel.unicore.core.evsoftlinker

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.fentavel.unicore.R
import app.events3.ValreVikState
import app.events3.NetworkState
import app.events3.NetworkWatcher
import app.events3.RemoteCommandStub
import app.result2.GeneralLogger

class EVService : Service() {
    /**
     * Recreated on each start after the previous lock is released, and held until releaseLocks or
     * stopService runs.
     */
    var wifiLock: WifiManager.WifiLock? = null
    var wakeLock: PowerManager.WakeLock? = null
    /**
     * The same stub is returned for every bind.
     */
    val binder = RemoteCommandStub(this)
    var ssid: String = ""
    /**
     * Null when the extra is missing; null or empty means an open network with no passphrase.
     */
    var password: String? = ""

    // STA/STA
    var networkHandle: Long = 0
    /**
     * True only while networkCallback is registered through requestNetwork, so teardown
     * unregisters it only then; unregistering a callback that is not registered throws
     * IllegalArgumentException.
     */
    var networkRequested = false
    var boundNetwork: Network? = null

    /**
     * Called from both onBind and onStartCommand, so each bind or start overwrites these fields
     * and the shared scope IP; a null intent or missing extras gives ssid "", password null,
     * handle NONE and IP "".
     */
    fun readIntentExtras(intent: Intent?){
        val ssid = if (intent == null || intent.extras == null)
            null
        else
            intent.extras!!.getString("WIFI_SSID")
        val valreVikIp = intent?.extras?.getString("VALREVIK_IP", "") ?: ""
        val password = if (intent == null || intent.extras == null)
            null
        else
            intent.extras!!.getString("WIFI_PWD")
        intent?.extras?.getBoolean("WIFI_CONCURRENT")
        networkHandle = if (intent == null || intent.extras == null) NONE.toLong() else
            intent.extras!!.getLong("NETWORK_HANDLE", NONE.toLong())

        this.ssid = ssid ?: ""
        this.password = password
        // STA/STA: set scope IP (may be empty)
        NetworkState.holder.getState(applicationContext).valreVikIp = valreVikIp
    }

    /**
     * Creates or updates the notification channel on every call, under the same id the builder
     * uses, so the channel exists before the notification is shown.
     */
    fun buildNotification(text: String): Notification {

        val notification = NotificationCompat.Builder(this,getString(R.string.ID_PROC_LABEL))
                .setContentTitle(getString(R.string.comm_notification_title))
                .setContentText(text)
                .setTicker(text)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(null)
                .setLights(0,0,0)
                .setSmallIcon(R.drawable.ic_stat_eyevision_notif_icon)
                .setColorized(false)

        // Create an explicit intent for an Activity in your app
        val pm = applicationContext.packageManager
        // Null when the package has no launchable activity; the notification then has no tap
        // action.
        val appStartIntent: Intent? = pm.getLaunchIntentForPackage(applicationContext.packageName)
        if (appStartIntent != null) {
            // FLAG_IMMUTABLE is required for PendingIntents from API 31; FLAG_UPDATE_CURRENT
            // refreshes an existing PendingIntent with this request code instead of creating a
            // second one.
            val pendingIntent = PendingIntent.getActivity(applicationContext,
                    13009, appStartIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            notification.setContentIntent(pendingIntent)
        }

        val channel = NotificationChannel(
                getString(R.string.ID_PROC_LABEL),
                getString(R.string.comm_notification_title),
                NotificationManager.IMPORTANCE_LOW )

        // Register the channel with the system
        channel.description = getString(R.string.comm_channel_description)
        channel.enableVibration(false)
        channel.enableLights(false)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        return notification.build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        readIntentExtras(intent)
        return binder
    }

    /** Releases the Wi-Fi and wake locks where they are held. */
    private fun releaseLocks() {
        if (wifiLock?.isHeld == true) {
            wifiLock?.release()
        }
        wakeLock?.let { if (it.isHeld) it.release() }
    }

    /**
     * Teardown runs in this order: locks, the network request, the link loss watcher and the
     * process binding first, then both holders are stopped before the notification is removed and
     * the holders are reset.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseLocks()
        if (networkRequested) {
            networkRequested = false
            (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .unregisterNetworkCallback(networkCallback)
        }
        unregisterLinkLossCallback()
        unbindProcessFromNetwork()
        ValreVikState.holder.getState(applicationContext).stop()
        NetworkState.holder.getState(applicationContext).stop()

        stopForeground(true)
        ValreVikState.holder.getState(applicationContext).reset()
        NetworkState.holder.getState(applicationContext).reset()

        stopSelf()
    }

    /**
     * Runs the same network teardown as onDestroy when the app's task is removed, then ends the
     * service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
            super.onTaskRemoved(rootIntent)
        if (networkRequested) {
            networkRequested = false
            (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .unregisterNetworkCallback(networkCallback)
        }
        unregisterLinkLossCallback()
        unbindProcessFromNetwork()
        ValreVikState.holder.getState(applicationContext).stop()
        NetworkState.holder.getState(applicationContext).stop()

        stopForeground( STOP_FOREGROUND_REMOVE)
        ValreVikState.holder.getState(applicationContext).reset()
        NetworkState.holder.getState(applicationContext).reset()

        stopSelf()
    }

    companion object {
        /**
         * Marks the absence of a network handle; it is also used as the default for the missing
         * extra.
         */
        const val NONE: Int = 0
    }

    // mode 0: callback of the network request
    val networkCallback: NetworkWatcher = NetworkWatcher(this, 0)

    /**
     * Non-null only while a link loss watcher is registered; the direct-handle path sets it, and
     * it is cleared on unregister or failed registration.
     */
    var linkLossCallback: NetworkWatcher? = null

    /**
     * Network setup runs only while networkRequested is false. A repeated start during a pending
     * request keeps the old request even if the extras changed. The direct-handle path leaves the
     * flag false, so a repeated start binds again and replaces the watcher.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        readIntentExtras(intent)
        startForeground(4242, buildNotification(getString(R.string.comm_notification_starting)), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)

        // Publishes this service through ValreVikState so code holding that state can reach it.
        ValreVikState.holder.getState(applicationContext).service = this
        // Releasing first means a repeated start does not leave the earlier locks held with no
        // reference to them.
        releaseLocks()
        wifiLock = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "testWifiLock")
        wifiLock?.acquire()
        // Keep the CPU awake
        wakeLock = (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fentavel:EVService")
        // The timeout is 8*3600*1000 = 28,800,000 ms, eight hours; the wake lock lapses after that
        // even if the service keeps running.
        wakeLock?.acquire( 8*3600*1000L)

        if (!networkRequested) {
            val connectivityManager = (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

            if (networkRequested) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                    GeneralLogger.logDebug("previous network callback unregistered")
                } catch (e: Exception) { /* no-op */ }
                networkRequested = false
            }
            GeneralLogger.logGeneral("active network: "+connectivityManager.activeNetwork)
            // Dropping the INTERNET capability lets a Wi-Fi network without internet access
            // satisfy the request.
            val builder = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

            // STA/STA: with a network handle, bind directly to that network instead of requesting
            //  a new one; a stale handle falls back to a plain network request.
            if (networkHandle != NONE.toLong()) {
                val target = Network.fromNetworkHandle(networkHandle)
                val caps = connectivityManager.getNetworkCapabilities(target)
                // Null capabilities mean the handle no longer names a live network, so it counts
                // as stale.
                if (caps != null) {
                    GeneralLogger.logGeneral("STA/STA: binding directly to network handle $networkHandle")
                    // Calls the callback's onAvailable directly instead of registering it, so
                    // networkRequested stays false and teardown does not unregister
                    // networkCallback.
                    networkCallback.onAvailable(target)
                    // Drops any earlier watcher first, so at most one link loss watcher is
                    // registered.
                    unregisterLinkLossCallback()
                    // mode 1: link loss watcher
                    val watcher = NetworkWatcher(this, 1)
                    linkLossCallback = watcher
                    try {
                        // registerNetworkCallback only listens to matching Wi-Fi networks; unlike
                        // requestNetwork it does not ask the system to bring one up.
                        connectivityManager.registerNetworkCallback(
                            NetworkRequest.Builder()
                                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                .build(),
                            watcher
                        )
                        GeneralLogger.logDebug("STA/STA: link loss watcher registered for $target")
                    } catch (e: Exception) {
                        // Nothing was registered, so clearing the field stops
                        // unregisterLinkLossCallback from trying to unregister it.
                        linkLossCallback = null
                        GeneralLogger.logDebug("failed to register link loss watcher: ${e.message}")
                    }
                } else {
                    GeneralLogger.logWarning("STA/STA: network handle $networkHandle is stale — recovering on the active network, no dialog")

                    networkHandle = NONE.toLong()
                    builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    // No network specifier is set on this path, so any Wi-Fi network without the
                    // INTERNET requirement can satisfy the request, even when an SSID was given.
                    connectivityManager.requestNetwork(builder.build(), networkCallback)
                    networkRequested = true
                }
            } else {

                // An SSID narrows the request to that network through WifiNetworkSpecifier, for
                // which the system asks the user to approve; an empty SSID leaves any Wi-Fi
                // network eligible.
                if (ssid.isNotEmpty()) {
                    // The log shows only whether a password was given, never the password itself.
                    GeneralLogger.logGeneral("connect to $ssid (password=${if (password.isNullOrEmpty()) "none/open" else "***"})")
                    val specifierBuilder = WifiNetworkSpecifier.Builder().setSsid(ssid)
                    // Only a WPA2 passphrase is set; a null or empty password yields a specifier
                    // for an open network.
                    if (!password.isNullOrEmpty()) specifierBuilder.setWpa2Passphrase(password!!)
                    builder.setNetworkSpecifier(specifierBuilder.build())
                }
                builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                connectivityManager.requestNetwork(builder.build(), networkCallback)
                networkRequested = true
            }
        }
        // The base implementation returns START_STICKY, so a restart by the system can deliver a
        // null intent, which readIntentExtras turns into an empty SSID and no handle.
        return super.onStartCommand(intent,flags,startId)
    }

    override fun stopService(name: Intent?): Boolean {
        // Clears the service reference held by the NetworkState holder before the locks are
        // released.
        NetworkState.holder.requireValue().service = null

        if (wifiLock?.isHeld == true) {
            wifiLock?.release()
        }
        wakeLock?.let {
            if (it.isHeld) {
                it.release()
            }
        }

        return super.stopService(name)
    }

    // STA/STA: unregisters the link loss watcher, if any
    fun unregisterLinkLossCallback() {
        // Does nothing when no watcher is registered.
        val watcher = linkLossCallback ?: return
        linkLossCallback = null
        // Any failure while unregistering is ignored; the field is already cleared.
        try {
            val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(watcher)
        } catch (_: Exception) { /* no-op */ }
    }


    /**
     * Only the connected message gets the SSID appended, e.g. ssid "Lab" gives "<connected text>:
     * Lab". Without the POST_NOTIFICATIONS permission it returns silently. It reuses the
     * startForeground id, so it replaces the foreground notification's text.
     */
    fun notifyStatus(txtId : Int){
        val appendInfo = if (txtId == R.string.comm_notification_connected && ssid.isNotEmpty()) ": $ssid" else ""
        val text = "${getString(txtId)}$appendInfo"

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        with(NotificationManagerCompat.from(this)) {
            notify(4242, buildNotification(text))
        }
    }

    fun unbindProcessFromNetwork() {
        // Acts only when a bound network is recorded.
        val network = boundNetwork ?: return
        try {
            val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Passing null restores the default network for the whole process, not just this
            // service.
            cm.bindProcessToNetwork(null)
            GeneralLogger.logDebug("process unbound from network $network")
        } catch (e: Exception) {
            GeneralLogger.logDebug("failed to unbind process from network: ${e.message}")
        }
        // Cleared even when unbinding threw, so a later call does not retry.
        boundNetwork = null
    }

}
