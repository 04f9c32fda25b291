/*
 * Picks a local catalog database file at startup and opens it into the shared catalog store. The
 * cached config and the newest metadata (downloaded first, else embedded) give a three-way
 * decision. False means use a local file. True or null mean ask resolveDatabasePath, and any
 * failure there is logged and swallowed. A null path then falls through downloaded and embedded
 * lookups, and startup fails only if all of them yield null.
 */
package com.fentavel.valrevik.v5.startup

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import app.data.metadata.UniCatalogReleaseConfig
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.install.CatalogWorker
import app.logging.MapHelpers
import app.startup.AppServices
import catalog.AssetDatabaseUtils
import catalog.BodyRepository
import com.fentavel.uniModulesAndroid.uniDBStore.errors.UniDatabaseError
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Catalog database pre-connect: reads the cached remote-assets decision
 * and resolves the best local database path, with fallbacks.
 */
class CatalogDatabaseInitializer {
    /**
     * Throws CatalogDatabaseNotFound when no path is found, DatabaseNotFound when the file is
     * missing, or CannotOpenDatabase on an SQLite open error.
     */
    suspend fun initialize() {
        val catalogService = AppServices.getCatalogService()
        val config = catalogService.getCachedConfig().value
        val latestMetadata =
            catalogService.getDownloadedMetadata().value
                ?: catalogService.getEmbeddedMetadata().value

        // Stays null when no config is cached, which routes to resolveDatabasePath. Example: the
        // config is enabled and not forced embedded, currentVersion ranks above the metadata
        // version, forceDownload is false and ephemerisEnd fails to parse, so the result is false.
        val cachedDecision = config?.let {
            // A disabled config, forced embedded mode or an empty currentVersion rules out a
            // download whatever the metadata says.
            if (!it.enabled || it.forceEmbedded || it.currentVersion.isEmpty()) {
                false // Remote assets not applicable
            } else if (latestMetadata == null || UniCatalogReleaseConfig.compareVersions(it.currentVersion, latestMetadata.version) > 0) {
                // Need to download
                if (it.forceDownload) {
                    true
                } else {
                    // Check if ephemeris has expired
                    latestMetadata?.ephemerisEnd?.let { end ->
                        val endDate =
                            try {
                                // The value is parsed as UTC, and a parse error yields null, which
                                // counts as not expired.
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                                    .parse(end)
                            } catch (_: Exception) {
                                null
                            }
                        // A download is required only when the current time is past the ephemeris
                        // end. A missing ephemerisEnd also gives false.
                        endDate?.time?.let { version ->
                            System.currentTimeMillis() > version
                        } ?: false
                    } ?: false
                }
            } else {
                false
            }
        } // null — no config yet, fall back to prepareBestDatabase

        val dbPath =
            if (cachedDecision == false) {
                // Cached mode: metadata is current / ahead / invalid / embedded-only.
                // Never start remote work here; just use the best local DB.
                MapHelpers.logInfo(
                    AppLogger,
                    "[CatalogDB] Cached decision: no blocking download needed — using best local",
                    LogCategory.AppStartup,
                )
                // Tries the downloaded file first, then the embedded one. A null result is retried
                // by the shared fallback below.
                catalogService.findDownloadedPath()
                    ?: catalogService.extractEmbeddedPath()
                    ?: AppServices.getCatalogService().extractEmbeddedPath()
            } else if (cachedDecision == true) {
                // Cached mode: download required — do blocking download now
                MapHelpers.logInfo(
                    AppLogger,
                    "[CatalogDB] Cached decision: download required — using prepareBestDatabase",
                    LogCategory.AppStartup,
                )
                try {
                    // Reached both when a download is required and when no decision exists.
                    // Exceptions become null so the fallback chain still runs.
                    catalogService.resolveDatabasePath("5.1.0")
                } catch (e: Exception) {
                    MapHelpers.logWarning("[CatalogDB] prepareBestDatabase failed: $e, trying fallback", LogCategory.AppStartup)
                    null
                }
            } else {
                // No cached decision — use prepareBestDatabase
                MapHelpers.logInfo(
                    AppLogger,
                    "[CatalogDB] No cached decision — falling back to prepareBestDatabase",
                    LogCategory.AppStartup,
                )
                try {
                    catalogService.resolveDatabasePath("5.1.0")
                } catch (e: Exception) {
                    MapHelpers.logWarning("[CatalogDB] prepareBestDatabase failed: $e, trying fallback", LogCategory.AppStartup)
                    null
                }
            }

        // Always try to find something in workspace
        val resolvedPath =
            dbPath
                ?: catalogService.findDownloadedPath()
                ?: catalogService.extractEmbeddedPath()
                ?: AppServices.getCatalogService().extractEmbeddedPath()

        if (resolvedPath == null) {
            MapHelpers.logErrorMessage("[CatalogDB] No catalog database found", LogCategory.AppStartup)
            throw UniStartupError.CatalogDatabaseNotFound
        }

        // Determine language and initialize
        val language =
            Locale.getDefault().language.ifEmpty { "en" }

        // If the store is already initialized, its existing repository is kept and the newly
        // resolved path is only logged, never opened.
        val catalogStore = AppServices.getCatalogStore()
        if (catalogStore.isInitialized) {
            MapHelpers.logDebug("CatalogStore already initialized", LogCategory.Catalog)
        } else {
            // Checked before opening so that a missing file raises DatabaseNotFound instead of an
            // SQLite error.
            if (!File(resolvedPath).exists()) {
                throw UniDatabaseError.DatabaseNotFound(resolvedPath)
            }
            // Open read-only and collect the column sets of both catalog tables
            val repository =
                try {
                    val database = SQLiteDatabase.openDatabase(resolvedPath, null, SQLiteDatabase.OPEN_READONLY)
                    // The inner catch closes the handle if column lookup or repository
                    // construction fails, then rethrows. The outer catch converts an
                    // SQLiteException from either step, and other exceptions propagate unchanged.
                    try {
                        val bodyColumns = AssetDatabaseUtils.getColumnNames(database, "bodies")
                        val staticObjectColumns = AssetDatabaseUtils.getColumnNames(database, "staticObjects")
                        // The language falls back to en when the default locale has none.
                        BodyRepository(database, language, bodyColumns, staticObjectColumns)
                    } catch (e: Exception) {
                        database.close()
                        throw e
                    }
                } catch (e: SQLiteException) {
                    throw UniDatabaseError.CannotOpenDatabase(e.message ?: "Unknown error")
                }
            // The repository and its worker are assigned before isInitialized is set.
            catalogStore.repository = repository
            catalogStore.stateWorker = CatalogWorker(repository)
            catalogStore.isInitialized = true
            MapHelpers.logInfo(AppLogger, "CatalogStore initialized with database", LogCategory.Catalog)
        }

        // Logged on both paths, including when the store was already initialized.
        MapHelpers.logInfo(
            AppLogger,
            "[CatalogDB] Initialized with $resolvedPath (language: $language)",
            LogCategory.AppStartup,
        )
    }

}
