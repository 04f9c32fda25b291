/*
 * Android service that keeps two kinds of session in the foreground: a firmware update session and
 * a follow session. Each is started and stopped by an intent action, and the running ones are
 * tracked in activeSessions. Every change re-declares the foreground state through
 * updateForeground, which combines the service types of the active sessions and builds the
 * notification from them. The service stops once the set is empty. An update session also holds a
 * partial wake lock and collects the update controller's download state to refresh the progress
 * bar. When it stops, it may post a separate outcome notification if the app is not active.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNia.services

import app.location3.LifecycleStore
import envisionsession.PendingCommand
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.EnvisionUpdateController
import com.fentavel.valrevik.v5.R
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class RalbeNiaForegroundService : Service() {

    /**
     * Resolved through Koin on first use rather than at construction; SYNCHRONIZED makes
     * concurrent first accesses share one lookup.
     */
    private val updateStateHolder: Lazy<EnvisionUpdateController> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<EnvisionUpdateController>() }
    private val settingsHolder: Lazy<LifecycleStore> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<LifecycleStore>() }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; the scope is cancelled only
     * in onDestroy.
     */
    private val serviceScope = CoroutineScope(SupervisorJob())
    /**
     * Holds at most one download-state collector, replaced on each update start and cleared on
     * update stop.
     */
    private var sessionJob: Job? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * A set, so repeated starts collapse: two START_FOLLOW intents followed by one STOP_FOLLOW
     * leave no Follow session.
     */
    private val activeSessions = mutableSetOf<PendingCommand>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Remove the channel id used before "envision_ops".
        nm.deleteNotificationChannel("envision_operations")
        NotificationChannel(
            CHANNEL_ID,
            getString(R.string.envision_fg_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            // No sound, no vibration.
            setSound(null, null)
            enableVibration(false)
            setShowBadge(false)
            nm.createNotificationChannel(this)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent gives a null action and lands in the else branch.
        val action = intent?.action
        when (action) {
            ACTION_START_FOLLOW -> {
                AppLogger.info("[EnvisionFgService] Follow session started", LogCategory.EnvisionFollowMode)
                // Added before updateForeground so the declared type includes LOCATION.
                activeSessions += PendingCommand.Follow
                updateForeground()
            }
            ACTION_STOP_FOLLOW -> {
                endSession(PendingCommand.Follow)
            }
            ACTION_START_SESSION -> {
                AppLogger.info("[EnvisionFgService] Update session started (rescue=${updateStateHolder.value.batteryPrecheck.value})", LogCategory.AppEnvisionUpdate)
                activeSessions += PendingCommand.Update
                updateForeground()

                // A lock that is still held is reused, so repeated update starts do not stack
                // locks; a new one times out after 60 * 60 * 1000 = 3,600,000 ms.
                if (wakeLock == null || wakeLock?.isHeld != true) {
                    val pm   = getSystemService(Context.POWER_SERVICE) as PowerManager
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fentavel:EnvisionOperation").also {
                        it.acquire(60 * 60 * 1000L) // 60 minutes
                    }
                }

                // Cancelling the previous collector first prevents two collectors from both
                // driving updateForeground.
                sessionJob?.cancel()
                sessionJob =
                    serviceScope.launch(Dispatchers.Main) {
                        // Keep the foreground notification in step with the update state.
                        updateStateHolder.value.downloadStateFlow.collect {
                            updateForeground()
                        }
                    }
            }
            ACTION_STOP_SESSION -> {
                // Ignore a STOP when no update session is running.
                if (PendingCommand.Update !in activeSessions) return START_NOT_STICKY
                AppLogger.info("[EnvisionFgService] Update session ended", LogCategory.AppEnvisionUpdate)
                // Stopped first so late state emissions cannot re-declare the foreground after the
                // session is removed.
                sessionJob?.cancel()
                sessionJob   = null

                // Only a finished update (success or failure) gets an outcome notification.
                val outcomeResId =
                    when (updateStateHolder.value.downloadStateFlow.value) {
                        is RalbeNiaFirmwareUpdateScreenState.Success -> R.string.envision_fg_update_done
                        is RalbeNiaFirmwareUpdateScreenState.Failed ->
                            R.string.envision_fg_update_failed
                        is RalbeNiaFirmwareUpdateScreenState.DownloadFailed ->
                            R.string.envision_fg_update_failed
                        else -> null
                    }
                if (outcomeResId != null) {
                    // Post the outcome only when the app is not active.
                    if (!settingsHolder.value.activeState.value) {
                        // If the user has disabled notifications, the outcome is skipped without
                        // logging.
                        val nm = NotificationManagerCompat.from(this)
                        if (nm.areNotificationsEnabled()) {
                            val tap =
                                packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
                                    PendingIntent.getActivity(
                                        this,
                                        0,
                                        launch,
                                        PendingIntent.FLAG_UPDATE_CURRENT or
                                            PendingIntent.FLAG_IMMUTABLE,
                                    )
                                }
                            // Id 4211, separate from the ongoing 4210, so that
                            // stopForeground(STOP_FOREGROUND_REMOVE) in endSession does not take
                            // the outcome away.
                            nm.notify(
                                ENVISION_NOTIF_ID + 1,
                                NotificationCompat.Builder(this, CHANNEL_ID)
                                    .setSmallIcon(R.drawable.ic_fentavel_logo)
                                    .setContentTitle(getString(resolveTitleRes()))
                                    .setContentText(getString(outcomeResId))
                                    .setAutoCancel(true)
                                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                    .setContentIntent(tap)
                                    .build(),
                            )
                            AppLogger.info("[EnvisionFgService] Outcome notification posted", LogCategory.AppEnvisionUpdate)
                        }
                    }
                }

                // Released here because endSession may leave the service running for Follow, which
                // does not need the lock.
                wakeLock?.let { if (it.isHeld) it.release() }
                wakeLock = null
                // Runs last, after the outcome is posted, because it may stop the service.
                endSession(PendingCommand.Update)
            }
            else -> {
                // Started without a recognised session action: stop only if no other session is running.
                AppLogger.warning("[EnvisionFgService] Started without a session action (${intent?.action}) — ignoring", LogCategory.AppEnvisionUpdate)
                // If a session is still running, the stray start leaves it untouched.
                if (activeSessions.isEmpty()) stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        AppLogger.info("[EnvisionFgService] Destroyed — releasing wake lock", LogCategory.AppEnvisionUpdate)
        // Same cleanup as the update stop path, for when the system destroys the service directly.
        sessionJob?.cancel()
        sessionJob = null
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
        serviceScope.cancel()
        activeSessions.clear()
        super.onDestroy()
    }

    // ── Internal ──────────────────────────────────────────────────────────────────────────────────

    // One session ended (Update or Follow): drop it and either refresh the foreground notification
    // for the remaining session or stop the service.
    private fun endSession(session: PendingCommand) {
        // Removing an absent session is a no-op; if the set is already empty, the service still
        // stops.
        activeSessions -= session
        if (activeSessions.isEmpty()) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        } else {
            // Example: with Update and Follow active, ending Update re-declares with only the
            // LOCATION type and the follow title.
            updateForeground()
        }
    }

    // Declares the foreground notification with the service types of the active sessions.
    // If the start is refused while Follow is active, only Follow is dropped; otherwise the error is rethrown.
    private fun updateForeground() {
        // Example: both sessions give CONNECTED_DEVICE or LOCATION; Update alone gives only
        // CONNECTED_DEVICE.
        var fgsType = 0
        if (PendingCommand.Update in activeSessions) fgsType = fgsType or ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
        if (PendingCommand.Follow in activeSessions) fgsType = fgsType or ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
        // With no session active, nothing is declared.
        if (fgsType == 0) return
        try {
            startForeground(ENVISION_OPERATION_FG_NOTIF_ID, buildNotification(), fgsType)
        } catch (e: SecurityException) {
            // The LOCATION type can be refused, for example without location permission.
            // endSession removes Follow and calls back here with the remaining type, or stops the
            // service. Because Follow is gone, this path cannot repeat.
            if (PendingCommand.Follow in activeSessions) {
                AppLogger.warning("[EnvisionFgService] Follow session dropped — ${e.message}", LogCategory.EnvisionFollowMode)
                endSession(PendingCommand.Follow)
            } else {
                // An update-only refusal has no session to drop, so the caller gets the exception.
                throw e
            }
        }
    }

    // Builds the ongoing foreground notification from the active sessions and the update state.
    private fun buildNotification(): Notification {
        // Update takes priority in the notification: progress and cancel text show whenever it is
        // active, even if Follow is too.
        val notifyUpdate = PendingCommand.Update in activeSessions
        val builder =
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_fentavel_logo)
                .setContentTitle(getString(resolveTitleRes()))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // Tap → reopen the app through its launcher activity.
        builder.setContentIntent(packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
            PendingIntent.getActivity(
                this,
                0,
                launch,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        })
        if (notifyUpdate) {
            builder
                .setContentText(getString(R.string.envision_fg_tap_to_cancel))
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            // Reads the current value once; the collector in onStartCommand triggers later
            // rebuilds.
            val downloadState = updateStateHolder.value.downloadStateFlow.value
            val pct = progressPercent(downloadState)
            // A value of 0–100 shows a determinate bar; -1 switches it to indeterminate.
            if (pct >= 0) builder.setProgress(100, pct, false)
            else builder.setProgress(100, 0, true)
        } else {
            builder.setContentText(getString(R.string.envision_fg_channel_description))
                .setCategory(NotificationCompat.CATEGORY_LOCATION_SHARING)
        }
        return builder.build()
    }

    // Title per session kind: rescue update, normal update, or follow only.
    private fun resolveTitleRes(): Int =
        when {
            // The rescue check must come first, otherwise the plain update branch would match
            // every update session.
            PendingCommand.Update in activeSessions && updateStateHolder.value.batteryPrecheck.value ->
                R.string.envision_fg_low_battery_title
            PendingCommand.Update in activeSessions ->
                R.string.envision_fg_updating_title
            else ->
                R.string.envision_fg_follow_title
        }

    companion object {
        /**
         * Matches the channel created in onCreate; both notifications are posted on it.
         */
        private const val CHANNEL_ID = "envision_ops"

        const val ACTION_START_FOLLOW = "com.fentavel.valrevik.v5.envision.START_FOLLOW_SESSION"
        const val ACTION_STOP_FOLLOW = "com.fentavel.valrevik.v5.envision.STOP_FOLLOW_SESSION"
        const val ACTION_START_SESSION = "com.fentavel.valrevik.v5.envision.START_UPDATE_SESSION"
        const val ACTION_STOP_SESSION = "com.fentavel.valrevik.v5.envision.STOP_UPDATE_SESSION"

        // Id of the ongoing foreground notification; the outcome notification uses the next id.
        private const val ENVISION_OPERATION_FG_NOTIF_ID = 4210
        /**
         * The outcome notification is posted with this value plus one.
         */
        private const val ENVISION_NOTIF_ID = ENVISION_OPERATION_FG_NOTIF_ID

        // Progress of the download or update in whole percent, or -1 when there is none (indeterminate).
        private fun progressPercent(state: RalbeNiaFirmwareUpdateScreenState): Int =
            when (state) {
                is RalbeNiaFirmwareUpdateScreenState.Downloading -> (state.progress * 100).toInt()
                is RalbeNiaFirmwareUpdateScreenState.Updating -> (state.progress * 100).toInt()
                else -> -1
            }
    }
}
