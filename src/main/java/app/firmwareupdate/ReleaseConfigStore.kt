package app.firmwareupdate

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firestore.config.BackendType
import app.logging.logErrorMessage
import app.logging.logInfo
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.FirmwareRelease
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.cancellation.CancellationException

/**
 * Firestore release config fetcher for Envision firmware.
 *
 * Reads the "envision" release document from Firestore.
 * Reads from the server to bypass the cache and get fresh data.
 * No write operations (read-only).
 * Falls back to safe defaults if the fetch fails.
 */
class ReleaseConfigStore(
    route: UniFirestoreRouter,
) {
    private val _routes  = route
    private val _config  = MutableStateFlow<RalbeNiaFirmwareReleaseConfig?>(null)
    val config: StateFlow<RalbeNiaFirmwareReleaseConfig?> = _config.asStateFlow()
    val cached: StateFlow<RalbeNiaFirmwareReleaseConfig?> get() = config

    private val _loading  = MutableStateFlow(false)
    private val _error    = MutableStateFlow<Exception?>(null)
    private val _isUsingDefaults = MutableStateFlow(false)

    init {
        AppLogger.logInfo("[EnvisionUpdate] Release store initialized", LogCategory.AppEnvisionUpdate)
    }

    /**
     * Returns the current config unless it holds safe defaults.
     * Otherwise fetches from Firestore with a timeout and falls back to the current value on timeout.
     */
    suspend fun fetchWithTimeout(timeoutMs: Long): RalbeNiaFirmwareReleaseConfig? {
        // Memory is reused only after a successful fetch; stored defaults fall through so each
        // call retries the server.
        _config.value?.let {
            if (!_isUsingDefaults.value) return it
        }

        // On timeout this returns whatever is held already, which is null if no fetch has ever
        // completed.
        return withTimeoutOrNull(timeoutMs) { fetchConfig() } ?: _config.value
    }

    /**
     * Direct fetch from Firestore.
     *
     * Uses the server source to bypass cache and always get fresh data.
     * Safe defaults returned if fetch fails.
     */
    suspend fun fetchConfig(): RalbeNiaFirmwareReleaseConfig {
        _loading.value = true
        // Cleared first so the error state reflects only the latest attempt.
        _error.value = null

        val ref = FirmwareRelease("envision")
        AppLogger.logInfo("""
            [EnvisionUpdate] 📖 READING CONFIG FROM FIRESTORE
            [EnvisionUpdate] └─ Path: ${ref.path()}
            [EnvisionUpdate] └─ Source: server (no cache)
            """.trimIndent(), LogCategory.AppEnvisionUpdate)

        // A missing document is thrown on purpose so it takes the same defaults path as a network
        // failure.
        try {
            // Use typed client - handles JSON deserialization
            val config = _routes.client.get<RalbeNiaFirmwareReleaseConfig>(
                path = ref.path(),
                source = BackendType.Server // bypass cache, fetch from server
            ) ?: throw IllegalStateException("document ${ref.path()} not found")

            _config.value = config
            // Clearing this flag lets fetchWithTimeout serve this config from memory from now on.
            _isUsingDefaults.value = false
            AppLogger.logInfo("""
                [EnvisionUpdate] Config fetched
                [EnvisionUpdate] └─ enabled:           ${config.enabled}
                [EnvisionUpdate] └─ package_version:   ${config.packageVersion}
                [EnvisionUpdate] └─ package_filename:  ${config.packageFilename}
                [EnvisionUpdate] └─ storage_path:      ${config.packageStoragePath}
                [EnvisionUpdate] └─ manifest_path:     ${config.manifestStoragePath}
                [EnvisionUpdate] └─ min_app_version:   ${config.minAppVersion ?: "nil"}
                [EnvisionUpdate] └─ min_build_number:  ${config.minBuildNumber?.toString() ?: "nil"}
                """.trimIndent(), LogCategory.AppEnvisionUpdate)
            return config
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.logErrorMessage(
                "[EnvisionUpdate] Fetch failed: $e — using safe defaults",
                LogCategory.AppEnvisionUpdate
            )
            // The failure is recorded even though callers get defaults instead of an exception.
            _error.value = e

            // Return safe defaults
            val defaults = RalbeNiaFirmwareReleaseConfig.safeDefaults
            _config.value = defaults
            // Flags the defaults so the next fetchWithTimeout goes back to the server instead of
            // reusing them.
            _isUsingDefaults.value = true
            return defaults
        } finally {
            // Runs on success and failure alike, so loading never stays true after a fetch ends.
            _loading.value = false
        }
    }
}
