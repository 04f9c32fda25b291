package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import app.filelog.AppLogger
import app.firestore.config.BackendType
import app.filelog.LogCategory
import logging.logInfo

/**
 * Routes the marketing preference write and the deletion of single favorite item documents through
 * one FirestoreJsonConverter.
 */
class UniFirestoreRouter(
    val client: FirestoreJsonConverter,
) {
    /**
     * Removes exactly one document, usersData/{uid}/favorite_items/{objectId}, and leaves the rest
     * of the collection untouched.
     */
    /** Reads the document {collection}/{documentId}; null when it does not exist. */
    suspend inline fun <reified T> getDocument(collection: String, documentId: String, source: BackendType): T? =
        client.get<T>("$collection/$documentId", source)

    /** Writes one favorite at usersData/{uid}/favorite_items/{objectId}, with the update time when [addTimestamp]. */
    suspend fun setFavoriteItem(ref: FavoriteItem, item: favoritemodel.FavoriteItem, addTimestamp: Boolean) {
        client.setRaw(path = ref.path(), value = item, addTimestamp = addTimestamp)
    }

    suspend fun deleteFavoriteItem(ref: FavoriteItem) {
        client.deleteRaw(path = ref.path())
    }

    /** The published entries of the hub collection [collection], read from [source]. */
    suspend fun loadRecentArticles(collection: HubCollection, source: BackendType): List<app.serial.UniHubCollectionEntry> =
        client.query<app.serial.UniHubCollectionEntry>(collection.path(), source).filter { it.published }

    /**
     * Reads the news index at news_articles/index and returns the id of the published article for
     * Android, visible in this version, with the highest priority; null when the index is missing,
     * holds none or can't be read.
     */
    suspend fun getLatestNews(): String? =
        try {
            client.get<app.serial.NewsArticlesIndex>(NewsArticlesIndex.INSTANCE.path())
                ?.articles
                ?.filter { it.published && (it.targetPlatform.isNullOrEmpty() || "android" in it.targetPlatform) }
                ?.filter { app.tour.VersionGate.isVisibleInVersion(minAppVersion = it.minAppVersion, label = "LatestNews", id = it.id) }
                ?.maxByOrNull { it.priority }
                ?.id
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.logInfo("[Firestore] Latest news unavailable: ${e.message}", LogCategory.Network)
            null
        }

    /**
     * Updates the user's marketing email preference at: users/{uid}
     *
     * This writes the field:
     * - emails_preferences.marketing (boolean)
     *
     * The write is a merge, so other fields of `users/{uid}` are kept.
     */
    suspend fun setMarketingPreference(uid: String, enabled: Boolean) {
        val logger = AppLogger
        logger.logInfo(
            "[Firestore] Updating email marketing preference at path: ${FirestorePath.user(uid)} to: $enabled",
            LogCategory.Network
        )

        // Typed payload for the nested object under `emails_preferences`.
        val payload = EmailPrefsData(MarketingPref(enabled))

        // The wrapper applies logging and retries; no timestamp field is added.
        client.setRaw(
            path = FirestorePath.user(uid),
            value = payload,
            addTimestamp = false
        )

        // Reached only if setRaw returns without throwing; a failed write skips this log line.
        logger.logInfo(
            "[Firestore] Email marketing preference updated successfully",
            LogCategory.Network
        )
    }
}
