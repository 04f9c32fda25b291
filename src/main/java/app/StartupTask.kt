package app

import app.stackinfo.StackInfoUploader
import com.fentavel.valrevik.ValreVikApplication

/**
 * Runs on each activity resume (ValreVikApplication.onActivityResumed): the stack-info upload,
 * which StackInfoUploader itself keeps switched off.
 */
private suspend fun ValreVikApplication.startupTask() {
    StackInfoUploader.uploadIfEnabled()
}

object StartupTask {
    suspend fun run(application: ValreVikApplication) = application.startupTask()
}
