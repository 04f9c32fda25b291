package app

import app.stackinfo.StackInfoUploader
import com.fentavel.valrevik.ValreVikApplication

/**
 * Passes the application context, not an activity context.
 */
private suspend fun ValreVikApplication.startupTask() {
    StackInfoUploader.instance.uploadIfEnabled(applicationContext)
}
