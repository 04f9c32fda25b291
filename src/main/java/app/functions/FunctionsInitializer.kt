/*
 * Checks that a token cache and a project id were supplied, then makes sure the one-time startup
 * task runs only for the first instance built in the process. The guard flag lives in the
 * companion object, so every instance shares it. The task is posted to the UI executor because its
 * mode 0 branch asserts that it runs on the main thread.
 */
package app.functions

import android.content.Context
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executor
import okhttp3.OkHttpClient

class FunctionsInitializer(
    context: Context,
    projectId: String?,
    tokenCache: TokenCache?,
    private val executor: Executor,
    uiExecutor: Executor,
) {
    companion object {
        private val initLock = TaskCompletionSource<Any?>()
        private var initialized = false
    }

    init {
        OkHttpClient()
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).timeZone = TimeZone.getTimeZone("UTC")
        // Either check throws before the guard is touched, so a failed construction never uses up
        // the one-time startup.
        Preconditions.checkNotNull(tokenCache)
        Preconditions.checkNotNull(projectId)
        try {
            URL("us-central1")
        } catch (e: MalformedURLException) {
        }
        // The flag is read and set under one lock, so when two threads construct at once only one
        // of them gets true.
        val firstInit = synchronized(initLock) {
            if (initialized) {
                false
            } else {
                initialized = true
                true
            }
        }
        if (firstInit) {
            uiExecutor.execute(ProfileInstallTask(0, context))
        }
    }
}
