/*
 * Startup job that gives WikipediaClient a shared OkHttp client with an on-disk cache in the app's
 * cache directory, and it builds that client only once.
 */
package app.startup

import android.content.Context
import app.AppInfo
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.uniModulesAndroid.uniFenneRex.helpers.WikipediaClient
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient

object WikipediaCacheInit {
    suspend fun run() {
        val context = AppInfo.koinContext().koin.get<Context>()

        // Initialize Wikipedia fetcher cache using DI-provided context
        if (WikipediaClient.configuredClient == null) {
            // This block runs only while configuredClient is null, so repeat runs keep the
            // existing client. The cache is assigned first because the builder below reads
            // WikipediaClient.cache.
            val dir = File(context.cacheDir, "WikipediaSummaryCache")
            // 10L * 1024 * 1024 is 10,485,760 bytes, the cache's maximum size.
            WikipediaClient.cache = Cache(dir, 10L * 1024 * 1024) // 10 MiB of summaries
            WikipediaClient.configuredClient = OkHttpClient.Builder()
                .cache(WikipediaClient.cache)
                .addInterceptor(WikipediaClient.interceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        }

        AppLogger.debug("Wikipedia fetcher cache initialized", LogCategory.AppStartup)
    }
}
