/*
 * Returns one of three media objects by kind: a disk cache, or one of two cache-backed data source
 * factories that differ only in upstream HTTP settings. Both factories read app.cache instead of
 * building a cache of their own.
 */
package app.tour2

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

// Builds the narration cache and its data source factories, chosen by [kind];
// the remaining kinds toggle mute.
internal class TourCacheFactory(
  private val app: ArticleAudioController,
  private val kind: Int
) : () -> Any? {
  override fun invoke(): Any? {
    when (kind) {
      0 -> {
        // The cache lives in its own folder under the app cache directory and evicts least
        // recently used data beyond 50 × 1024 × 1024 = 52,428,800 bytes.
        return SimpleCache(
          File(app.context.getCacheDir(), "TourNarrationCache"),
          LeastRecentlyUsedCacheEvictor(50L * 1024 * 1024),
          StandaloneDatabaseProvider(app.context)
        )
      }
      1 -> {
        // After a cache error, reads bypass the cache and go straight to HTTP.
        return CacheDataSource.Factory()
          .setCache(app.cache)
          .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
          .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
      }
      2 -> {
        // No flags are set here, but the connect and read timeouts are each raised to 60 seconds.
        return CacheDataSource.Factory()
          .setCache(app.cache)
          .setUpstreamDataSourceFactory(
            DefaultHttpDataSource.Factory().setReadTimeoutMs(60_000).setConnectTimeoutMs(60_000)
          )
      }
      3 -> {
        app.toggleMute()
        return Unit
      }
      else -> {
        app.toggleMute()
        return Unit
      }
    }
  }
}
