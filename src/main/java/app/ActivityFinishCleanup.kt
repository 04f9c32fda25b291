/*
 * Tears down process-wide state once the last activity finishes. Each call decrements a shared
 * activity count under activityLock. Only a count of zero, with a finishing activity and an
 * initialized SDK, runs the shutdown. readyFlag is raised for that shutdown, and the same call
 * clears it ten seconds later.
 */
package app

import android.app.Activity
import app.bodies.query.SkyDatabaseManager
import app.discovery.AppController
import app.discovery.TelescopeConnectionManager
import app.explore.ExploreViewModel
import app.media.PictureStore
import com.fentavel.valrevik.ValreVikApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

internal suspend fun ValreVikApplication.activityFinishCleanup(activity: Activity) {
    synchronized(activityLock) {
        activityCount--
        if (activityCount == 0 && activity.isFinishing) {
            if (sdkInitialized) {
                synchronized(readyLock) {
                    readyFlag = true
                }
                val launchVM = getLazyManager()
                synchronized(launchVM.lock) {
                    launchVM.connectionChecker.unregisterCallbacks(launchVM.application)
                }
                val appController = AppController.instance
                val connManager = TelescopeConnectionManager.instance
                connManager.reset()
                val exploreVM = ExploreViewModel.instance
                exploreVM.release()
                // The cast throws if the holder's value is not a SkyDatabaseManager; the database
                // is closed only when present and still open.
                val dbMgr = SkyDatabaseManager.holder.requireValue() as SkyDatabaseManager
                val db = dbMgr.uniDatabase
                if (db != null && db.isOpen) db.close()
                SkyDatabaseManager.holder.value = null
                PictureStore.instance.cancelJobs()
                appController.cancelJobs()
                sdkInitialized = false
                // A new, uncompleted deferred replaces the old one, because a completed deferred
                // cannot be reset.
                ValreVikApplication.initDeferred = CompletableDeferred()
                processStarted = false
            }
        }
    }
    // The wait sits outside the synchronized blocks, since a suspension point may not occur inside
    // one. It runs on every call, even when nothing was torn down.
    delay(10_000)
    synchronized(readyLock) {
        readyFlag = false
    }
}
