/*
 * Loads the firmware package manifest for a version string from Firebase Storage, keeps a copy in
 * the app cache directory, and publishes it through state flows. awaitOrFetch checks memory, then
 * the disk file, then waits a bounded time on ensureFetched. ensureFetched keeps one current fetch
 * job under a mutex, lets callers for the same version join it, and cancels a job for another
 * version. Both fetchManifest and loadFromDisk decode with the shared Moshi adapter and call
 * validate() before setting the manifest, bytes and version flows.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores

import android.content.Context

import com.google.firebase.storage.FirebaseStorage
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.File

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Single source of truth for the firmware package manifest.
 *
 * Firebase distant_ota structure:
 *   distant_ota/envisions/{version}/manifest.json   ← small metadata (this store)
 *
 * A fetched manifest is also cached on disk as envision_manifest_{version}.json
 * in the app cache directory.
 */

// ============================================================================
// STORE
// ============================================================================

class EnvisionManifestStore(private val context: Context) {

    /**
     * Default Firebase Storage instance; downloadManifestBytes resolves bucket paths against its
     * root reference.
     */
    private val storage = FirebaseStorage.getInstance()

    /**
     * One reflection-based Moshi adapter serves both network and disk decoding, so both paths
     * accept the same JSON shape.
     */
    private val manifestAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter(EnvisionFirmwarePackageManifest::class.java)

    // ── Public state ──────────────────────────────────────────────────────────

    private val _manifest = MutableStateFlow<EnvisionFirmwarePackageManifest?>(null)
    /**
     * Last decoded and validated manifest; it stays null until a fetch or disk load succeeds and
     * is not cleared when a later fetch fails.
     */
    val manifest: StateFlow<EnvisionFirmwarePackageManifest?> = _manifest.asStateFlow()

    // Raw JSON bytes of the current manifest
    private val _manifestBytes = MutableStateFlow<ByteArray?>(null)
    /**
     * Set in the same step as manifest and manifestVersion, so consumers get the unmodified
     * downloaded or cached file contents.
     */
    val manifestBytes = _manifestBytes.asStateFlow()

    /**
     * awaitOrFetch compares this to the requested version before trusting the in-memory manifest.
     */
    private val _manifestVersion = MutableStateFlow<String?>(null)
    val manifestVersion = _manifestVersion.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    /**
     * Cleared at the start of each fetch and set when a fetch fails for any reason other than
     * cancellation; disk load failures never touch it.
     */
    private val _error = MutableStateFlow<Throwable?>(null)
    val error = _error.asStateFlow()

    // ── Concurrency guard ─────────────────────────────────────────────────────

    private val fetchMutex = Mutex()
    /**
     * Replaced only inside fetchMutex; its own completion handler resets it to null.
     */
    private var manifestJob: Deferred<EnvisionFirmwarePackageManifest>? = null
    /**
     * Not reset when the job completes, so reuse also requires the job to still be active.
     */
    private var cachedVersion: String? = null

    /**
     * Fetches run here rather than in the caller, so a caller that times out or is cancelled does
     * not stop the download; SupervisorJob keeps one failed fetch from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    init {
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionManifest] Store initialized", LogCategory.AppEnvisionUpdate)
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Returns the manifest for [version].
     * Check order: (1) memory hit → return; (2) disk cache → return;
     * (3) ensureFetched(), bounded by [timeoutMs].
     *
     * @param version  Firmware version string used as Firebase folder name.
     * @param timeoutMs  Max wait for the fetch; null is returned when it elapses.
     */
    suspend fun awaitOrFetch(version: String, timeoutMs: Long): EnvisionFirmwarePackageManifest? {
        // Fast path: already in memory
        _manifest.value?.let { cached ->
            if (_manifestVersion.value == version) return cached
        }

        // Disk cache
        val fromDisk = loadFromDisk(version)
        // loadFromDisk also fills the memory flows, so the next call for this version takes the
        // fast path.
        if (fromDisk != null) return fromDisk

        MapHelpers.logInfo(AppLogger.instance,
            "[EnvisionManifest] awaitOrFetch — no cache for $version, " +
            "waiting up to ${timeoutMs}ms…",
            LogCategory.AppEnvisionUpdate
        )

        // Only the wait is bounded: on timeout the fetch keeps running in scope and a later call
        // for the same version joins it while active. A failed fetch throws through here rather
        // than returning null.
        return withTimeoutOrNull(timeoutMs) {
            ensureFetched(version)
        }.also {
            if (it == null) MapHelpers.logWarning(
                AppLogger.instance,
                "[EnvisionManifest] awaitOrFetch — ${timeoutMs}ms deadline hit without a manifest",
                LogCategory.AppEnvisionUpdate
            )
        }
    }

    @Throws(EnvisionManifestException.EmptyVersion::class)
    suspend fun ensureFetched(version: String): EnvisionFirmwarePackageManifest {
        // Rejected before taking the lock, so an empty version never starts a job or sets the
        // error flow.
        if (version.isEmpty()) throw EnvisionManifestException.EmptyVersion()
        val job = fetchMutex.withLock {
            val existing = manifestJob
            // Reuse needs the same version and a running job; a finished job, or one for another
            // version, gets replaced.
            if (existing != null && cachedVersion == version && existing.isActive) {
                return@withLock existing
            }
            // Callers awaiting the cancelled job receive CancellationException, which
            // fetchManifest rethrows without setting error.
            existing?.cancel()

            val deferred = scope.async {
                fetchManifest(version)
            }
            manifestJob = deferred
            cachedVersion = version
            // Forget the job once it completes, unless a newer one replaced it
            deferred.invokeOnCompletion { if (manifestJob === deferred) manifestJob = null }
            deferred
        }
        // Awaited outside the lock so concurrent callers join the same fetch
        return job.await()
    }

    // ── Private ───────────────────────────────────────────────────────────────

    private suspend fun fetchManifest(version: String): EnvisionFirmwarePackageManifest {
        _isLoading.value = true
        _error.value = null

        // Example: version 2.3.1 maps to distant_ota/envisions/2.3.1/manifest.json; the version is
        // inserted unchanged, so a slash in it adds path segments.
        val bucketPath = "distant_ota/envisions/$version/manifest.json"

        MapHelpers.logInfo(AppLogger.instance,
            """
            [EnvisionManifest] Fetching manifest
            [EnvisionManifest] └─ version:    $version
            [EnvisionManifest] └─ bucketPath: $bucketPath
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate
        )

        return try {
            val bytes = withContext(Dispatchers.IO) {
                downloadManifestBytes(bucketPath)
            }
            // Moshi returns null for a JSON null document, turned here into DecodeFailed;
            // malformed JSON throws from fromJson itself.
            val decoded = manifestAdapter
                .fromJson(bytes.toString(Charsets.UTF_8))
                ?: throw EnvisionManifestException.DecodeFailed(bucketPath)

            // Validated before the cache write and publishing, so a manifest rejected here reaches
            // neither disk nor the flows.
            decoded.validate()

            // If this write throws, the fetch fails and the flows keep their previous values.
            withContext(Dispatchers.IO) { writeManifestCache(bytes, version) }

            _manifest.value = decoded
            _manifestBytes.value = bytes
            _manifestVersion.value = version

            MapHelpers.logInfo(AppLogger.instance,
                """
                [EnvisionManifest] Manifest cached
                [EnvisionManifest] └─ schema:  ${decoded.schemaVersion}
                [EnvisionManifest] └─ product: ${decoded.product}
                [EnvisionManifest] └─ version: ${decoded.version}
                [EnvisionManifest] └─ build:   ${decoded.buildDate}
                """.trimIndent(),
                LogCategory.AppEnvisionUpdate
            )
            decoded
        } catch (e: CancellationException) {
            // A fetch replaced by a newer one is not reported as an error.
            throw e
        } catch (e: Exception) {
            // Rethrown so every caller awaiting this deferred receives the same exception.
            _error.value = e
            MapHelpers.logError(AppLogger.instance, "[EnvisionManifest] Fetch failed: $e", LogCategory.AppEnvisionUpdate)
            throw e
        } finally {
            // A cancelled fetch leaves the flag to the fetch that replaced it.
            if (currentCoroutineContext().isActive) _isLoading.value = false
        }
    }

    /**
     * Bridges the Firebase task callbacks to a suspending call; getBytes fails for objects larger
     * than the 10 * 1024 * 1024 = 10,485,760 byte cap.
     */
    private suspend fun downloadManifestBytes(storagePath: String): ByteArray =
        kotlinx.coroutines.suspendCancellableCoroutine { cont ->
            storage.reference.child(storagePath).getBytes(10 * 1024 * 1024L)
                .addOnSuccessListener { cont.resumeWith(Result.success(it)) }
                .addOnFailureListener { cont.resumeWithException(it) }
        }

    /**
     * Uses the same envision_manifest_{version}.json name loadFromDisk reads, overwriting any
     * earlier copy for that version.
     */
    private fun writeManifestCache(bytes: ByteArray, version: String) {
        File(context.cacheDir, "envision_manifest_$version.json").writeBytes(bytes)
    }

    /**
     * Public and non-suspending, so the file I/O runs in the caller's context; on success it
     * publishes to the same flows a network fetch does.
     */
    fun loadFromDisk(version: String): EnvisionFirmwarePackageManifest? {
        val file = File(context.cacheDir, "envision_manifest_$version.json")
        // A missing file returns null without logging or deleting anything.
        if (!file.exists()) return null
        return try {
            val bytes = file.readBytes()
            val decoded = manifestAdapter
                .fromJson(bytes.toString(Charsets.UTF_8))
                ?: throw EnvisionManifestException.DecodeFailed(file.path)
            decoded.validate()
            _manifest.value = decoded
            _manifestBytes.value = bytes
            _manifestVersion.value = version
            MapHelpers.logInfo(AppLogger.instance, "[EnvisionManifest] Loaded from disk for version $version", LogCategory.AppEnvisionUpdate)
            decoded
        } catch (e: Exception) {
            MapHelpers.logWarning(AppLogger.instance, "[EnvisionManifest] Disk read/decode failed for $version: $e", LogCategory.AppEnvisionUpdate)
            // Any read, decode or validate failure deletes the file and leaves the flows
            // untouched, so the next awaitOrFetch for this version goes to Firebase.
            file.delete()
            null
        }
    }
}
