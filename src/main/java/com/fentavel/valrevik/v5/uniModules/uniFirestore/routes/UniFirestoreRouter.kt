package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import app.filelog.AppLogger
import app.filelog.LogCategory
import logging.logInfo

/**
 * Routes the marketing preference write and the deletion of single favorite item documents through
 * one FirestoreJsonConverter.
 */
internal class UniFirestoreRouter(
    private val client: FirestoreJsonConverter,
) {
    /**
     * Removes exactly one document, usersData/{uid}/favorite_items/{objectId}, and leaves the rest
     * of the collection untouched.
     */
    suspend fun deleteFavoriteItem(ref: FavoriteItem) {
        client.deleteRaw(path = ref.path())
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
            message = "[Firestore] Updating email marketing preference at path: ${FirestorePath.user(uid)} to: $enabled",
            category = LogCategory.Network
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
            message = "[Firestore] Email marketing preference updated successfully",
            category = LogCategory.Network
        )
    }
}
