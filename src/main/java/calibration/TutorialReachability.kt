package calibration

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope

/**
 * One-shot HEAD probe to `https://www.youtube.com/embed/<videoId>`
 * with short connect/read timeouts, so a dead network surfaces quickly.
 *
 * Returns `true` when the server answered with a status from 200 to 499
 * (4xx responses count as reachable), `false` on 5xx responses or when
 * the connection could not be opened or the request failed.
 */
internal class TutorialReachability(
    private val videoId: String,
) {
    /**
     * Every step after opening the connection runs inside try so that the finally block always
     * disconnects it.
     */
    suspend fun CoroutineScope.checkReachable(): Boolean {
        // A malformed URL or a failure to open the connection returns false at once, without
        // logging.
        val conn = runCatching {
            (URL("https://www.youtube.com/embed/$videoId").openConnection() as HttpURLConnection)
        }.getOrNull() ?: return false

        return try {
            conn.requestMethod = "HEAD"
            conn.connectTimeout = 3000
            conn.readTimeout = 2000
            conn.instanceFollowRedirects = true
            // Reading responseCode sends the request, so the method, timeouts and redirect setting
            // must be set before this line.
            val code = conn.responseCode
            MapHelpers.logInfo(
                AppLogger.instance,
                "[Calib360] tutorial $videoId reachable — HTTP $code",
                LogCategory.EnvisionSession,
            )
            // Any 4xx still proves the server answered, so only 5xx and exceptions count as
            // unreachable.
            code in 200..499
        } catch (e: Exception) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[Calib360] tutorial $videoId unreachable — ${e.javaClass.simpleName}",
                LogCategory.EnvisionSession,
            )
            false
        } finally {
            conn.disconnect()
        }
    }
}
