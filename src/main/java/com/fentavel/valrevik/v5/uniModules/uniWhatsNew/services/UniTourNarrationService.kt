/*
 * Runs tour narration as a started foreground media-playback service that keeps a media-style
 * notification in sync with the injected ArticleAudioController. Notification buttons send
 * PendingIntents back to this same service with a PREVIOUS, PLAY_PAUSE or NEXT action, and
 * onStartCommand turns each one into a controller call. START_NARRATION promotes the service to
 * the foreground and starts collecting controller.mediaInfo. Every notification is posted under id
 * 4220 on the channel created in onCreate, so each rebuild replaces the previous one. If the
 * controller has no media info while the service is not yet foreground, the service stops itself,
 * and onDestroy cancels the coroutine scope, which ends the collector.
 */
package com.fentavel.valrevik.v5.uniModules.uniWhatsNew.services

import AppScopes.configureForForegroundService

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.tour2.ArticleAudioController
import app.tour2.NowPlayingTour

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.drawable.Icon
import android.os.IBinder

import androidx.annotation.StringRes

import com.fentavel.valrevik.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class UniTourNarrationService : Service() {

    /**
     * Koin resolves this lazily on the first read of controller, not when the service is
     * constructed.
     */
    private val controllerLazy: Lazy<ArticleAudioController> = inject()
    val controller: ArticleAudioController get() = controllerLazy.value

    /**
     * No dispatcher is given, so launched coroutines run on Dispatchers.Default, and SupervisorJob
     * keeps one failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Set after startForeground, so later starts skip the promotion block at the end of
     * onStartCommand.
     */
    private var isForeground = false
    /**
     * Kept so that a repeated START_NARRATION cancels the running collector before launching a new
     * one.
     */
    private var mediaInfoJob: Job? = null

    /**
     * Returning null means the service can be started but not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val nm = getSystemService(NotificationManager::class.java)
        // This id must match the one passed to Notification.Builder in buildNotification, and
        // IMPORTANCE_LOW posts without sound.
        val channel = NotificationChannel("tour_narration", getString(R.string.app_tour_narration_channel_name), NotificationManager.IMPORTANCE_LOW).apply { setShowBadge(false) }
        nm?.createNotificationChannel(channel)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action

        if (action != null) {
            when (action) {
                "com.fentavel.valrevik.v5.tour.START_NARRATION" -> {
                    // With no media info there is nothing to put in the required foreground
                    // notification, so the service stops instead.
                    val nowPlaying = controller.mediaInfo.value
                    if (nowPlaying == null) {
                        stopSelf()
                    } else {
                        startForeground(
                            4220,
                            buildNotification(nowPlaying),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
                        )
                        isForeground = true
                        AppLogger.instance.logInfo("[TourNarrationService] Started — '${nowPlaying.title}'", LogCategory.AppWhatsNew)
                        // The collector lives until a later start replaces it or onDestroy
                        // cancels scope. Null values are skipped, so the last notification stays up.
                        mediaInfoJob?.cancel()
                        mediaInfoJob = scope.launch {
                            // Refreshes the notification as the narrated article changes
                            controller.mediaInfo.collect { info ->
                                if (info != null) {
                                    // Reposting under the same id replaces the foreground
                                    // notification in place, and setOnlyAlertOnce keeps these
                                    // updates silent.
                                    getSystemService(NotificationManager::class.java)?.notify(4220, buildNotification(info))
                                }
                            }
                        }
                    }
                }
                "com.fentavel.valrevik.v5.tour.PLAY_PAUSE" -> {
                    val playback = controller.nowPlayingFlow.value
                    if (playback != null) {
                        // Passes the inverse of isPaused: for example, isPaused false gives true.
                        controller.onRemoteCommand(!playback.isPaused)
                    }
                }
                "com.fentavel.valrevik.v5.tour.NEXT" -> controller.onNotificationSkip(forward = true)

                "com.fentavel.valrevik.v5.tour.PREVIOUS" -> controller.onNotificationSkip(forward = false)

                else -> AppLogger.instance.logWarning("[TourNarrationService] Started without an action (${intent?.action})", LogCategory.AppWhatsNew)
            }
        } else {
            // Reached for a null intent or a null action, so the logged action reads null.
            AppLogger.instance.logWarning("[TourNarrationService] Started without an action (${intent?.action})", LogCategory.AppWhatsNew)
        }

        // A start that did not promote the service, such as a button action arriving first,
        // promotes it here with the current media info or stops it.
        if (!isForeground) {
            val nowPlaying = controller.mediaInfo.value
            if (nowPlaying == null) stopSelf()
            else {
                startForeground(
                        4220,
                        buildNotification(nowPlaying),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
                    )
                isForeground = true
            }
        }

        // The system does not recreate the service after its process is killed, so narration
        // resumes only through a new start.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        AppLogger.instance.logInfo("[TourNarrationService] Destroyed", LogCategory.AppWhatsNew)
        // Cancelling the scope ends the mediaInfo collector, so nothing is posted after
        // destruction.
        scope.cancel()
        super.onDestroy()
    }

    private fun buildNotification(nowPlaying: NowPlayingTour): Notification {
        // Indices 0, 1 and 2 are the three actions added below, in the order previous, play/pause
        // and next, so all three show in the collapsed view.
        val style = Notification.MediaStyle().setShowActionsInCompactView(0, 1, 2)

        controller.getMediaSession()?.sessionToken?.let { style.setMediaSession(it) }

        // The middle button shows pause while playing and play otherwise, but both send
        // PLAY_PAUSE, and the handler reads the direction from nowPlayingFlow rather than from
        // this icon.
        return Notification.Builder(this, "tour_narration")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(nowPlaying.title)
            .setContentText(nowPlaying.tour)
            .also { builder -> nowPlaying.cover?.let { builder.setLargeIcon(it) } }
            .setStyle(style)
            .addAction(createAction(icon = android.R.drawable.ic_media_previous, labelResId = R.string.previuos, arg = "com.fentavel.valrevik.v5.tour.PREVIOUS"))
            .addAction(if (nowPlaying.isPlaying) { createAction(icon = android.R.drawable.ic_media_pause, labelResId = R.string.pause, arg = "com.fentavel.valrevik.v5.tour.PLAY_PAUSE") } else { createAction(icon = android.R.drawable.ic_media_play, labelResId = R.string.play, arg = "com.fentavel.valrevik.v5.tour.PLAY_PAUSE") })
            .addAction(createAction(icon = android.R.drawable.ic_media_next, labelResId = R.string.next, arg = "com.fentavel.valrevik.v5.tour.NEXT"))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setCategory(Notification.CATEGORY_TRANSPORT)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .configureForForegroundService()
            .setContentIntent(
                packageManager.getLaunchIntentForPackage(packageName)?.let {
                    // A tap opens the app's launch activity, and if the package has no launch
                    // intent, the content intent is null.
                    PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,)
                },
            )
            .build()
    }

    /**
     * The request code is the hash of the action string, so each button gets its own PendingIntent
     * aimed at this service.
     */
    private fun createAction(icon: Int, @StringRes labelResId: Int, arg: String,) =
        Notification.Action.Builder(
            Icon.createWithResource(this, icon),
            getString(labelResId),
            PendingIntent.getService(
                this, arg.hashCode(),
                Intent(
                    this,
                    UniTourNarrationService::class.java,
                ).setAction(arg), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            ),
        ).build()
}
