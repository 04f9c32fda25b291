package app.home

import android.content.Context
import app.navigation.SceneCoordinator
import app.navigation.SkyNavigator
import app.notifications.StackedNotificationManager

/**
 * Shows a progress notification, centers the view on visible objects and then
 * replaces the notification with a success message.
 */
   suspend fun NotificationProgressUpdater(
        notificationManager: StackedNotificationManager,
        context: Context,
        sceneCoordinator: SceneCoordinator
    ) {
        // Keep the id so the same notification is replaced rather than a second one shown.
        val notificationId = notificationManager.showNormal(
            context.getString(R.string.home_locating_visible))
        // The success text replaces it only after this returns; an exception leaves the progress
        // notification showing.
        SkyNavigator.centerOnVisibleObjects(sceneCoordinator, durationSeconds = 1.5)
        notificationManager.replaceWithSuccess(
            notificationId, context.getString(R.string.home_centered_on_visible))
    }
