package app.update

import android.content.Context
import app.stackinfo.StackInfoUploader
import kotlinx.coroutines.CoroutineScope

/**
 * Runs in UploadScope when the Application's network callback (NetworkCallbackAdapter kind 5)
 * sees a network with internet: the stack infos kept while offline are sent.
 */
class ConnectivityRestoredTask(val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StackInfoUploader.uploadIfEnabled()
    }
}
