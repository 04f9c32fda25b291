/*
 * Fetches the app config document with retries and publishes its articleId into versionState when
 * the config is enabled, unexpired and passes the version check, then refreshes configState from
 * the support manager. The two steps have separate try blocks, so a failed fetch still lets the
 * status check run, and no exception reaches the caller.
 */
package app.assistance

import androidx.compose.runtime.MutableState
import app.firestore.config.BackendType
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.model.serial.UniSupportConfig
import app.retry.RetryExecutor
import app.settings.models.DocumentResult
import app.settings.models.UniAppConfig
import app.support.SupportManager
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter

class AppConfigLoader(
    private val firestoreRoutes: UniFirestoreRouter,
    private val configSource: SupportManager,
    private val versionState: MutableState<String?>,
    private val configState: MutableState<UniSupportConfig?>,
) {

    suspend fun load() {
        try {
            val type = BackendType.Server
            val client = firestoreRoutes.client
            val path = "app/app_config"
            val retryPolicy = client.config.defaultRetryPolicy
            if (client.config.enableLogging) {
                AppLogger.instance.logDebug("[UniFirestoreClient] GET $path (source: $type)", LogCategory.Network)
            }
            // Retries use the client's default policy, with the fixed path and the Server source
            // passed into the block object.
            val result: DocumentResult<UniAppConfig?> = RetryExecutor.executeWithRetry(
                policy = retryPolicy,
                label = "GET $path",
                block = BleConnector(client, path, type, null),
            )
            val cfg = result.data
            // An empty articleId counts as missing, so a config with enabled true and articleId ""
            // takes the skip branch.
            if (cfg != null && cfg.enabled && cfg.articleId.length > 0) {
                // Expired once the current time is past expireDate
                val expired = cfg.expireDate?.let { System.currentTimeMillis() > it.toDouble().toLong() } ?: false
                // A null expireDate means not expired, and a fractional date is truncated to whole
                // milliseconds. If the config is expired or the version check fails, versionState
                // keeps its old value and nothing is logged.
                if (!expired && isVersionAtMost(cfg.minVersion)) {
                    versionState.value = cfg.articleId
                }
            } else {
                android.util.Log.d("Assistance", "betaTest skipped: null=${cfg == null}, enabled=${cfg?.enabled}, articleId=${cfg?.articleId}")
            }
        } catch (e: Exception) {
            AppLogger.instance.logWarning("[Assistance] Failed to fetch app config: ${e.message}", LogCategory.AppFirestore)
        }
        try {
            configState.value = configSource.checkSupportStatus()
        } catch (e: Exception) {
            // A failed support status check leaves configState unchanged
        }
    }
}
