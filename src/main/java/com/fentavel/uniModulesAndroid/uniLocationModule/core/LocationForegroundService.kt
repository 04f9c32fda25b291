/*
 * Keeps a location-type foreground service running behind a quiet notification. onCreate fetches
 * the LocationManager and registers the notification channel, and each start request then posts
 * the notification through startForeground. The service is its own LocationListener, but its
 * callbacks are empty. onDestroy removes it from the manager and takes the notification down.
 * Binding returns a plain Binder with no methods of its own.
 */
package com.fentavel.uniModulesAndroid.uniLocationModule.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat

class LocationForegroundService : Service(), LocationListener {
    private val binder = Binder()
    private var locationManager: LocationManager? = null

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // The channel must exist before onStartCommand posts the notification, because the builder
        // refers to it only by its id.
        createNotificationChannel()
    }

    override fun onDestroy() {
        locationManager?.removeUpdates(this)
        // STOP_FOREGROUND_REMOVE drops the foreground state and removes the notification in the
        // same call.
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This runs on every start request. A repeated start reuses id 13008, so it updates the
        // one notification rather than adding a second.
        startForeground(
            13008,
            buildInvisibleNotification(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
        )
        // If the system kills the process, the service is not recreated until someone starts it
        // again.
        return START_NOT_STICKY
    }

    /**
     * Explicitly stop the service when the task is removed from recents.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        // stopSelf leads to onDestroy, which unregisters the listener and clears the notification
        // when the app is swiped from recents.
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            "uni_location_channel",
            "Location Tracking",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Background location tracking"
            setShowBadge(false)
        }

        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(channel)
    }

    private fun buildInvisibleNotification(): Notification {
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        val pendingIntent = launchIntent?.let {
            // If the package has no launch activity, pendingIntent stays null and the notification
            // has no tap action.
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }

        // PRIORITY_MIN and setSilent keep it from making sound or drawing attention.
        return NotificationCompat.Builder(this, "uni_location_channel")
            .setContentTitle("Location Tracking")
            .setContentText("Tracking in background")
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setSilent(true)
            .setContentIntent(pendingIntent)
            .build()
    }

    /**
     * These empty overrides implement LocationListener without handling any location or provider
     * event.
     */
    override fun onLocationChanged(location: Location) {}
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
}
