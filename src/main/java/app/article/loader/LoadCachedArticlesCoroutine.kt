/*
 * Builds the collection query with each condition applied in order, reads it from the Firestore
 * cache only, and decodes every document with non-null data into a UniHubCollectionEntry; a decode
 * error propagates to the caller instead of skipping the document.
 */
package app.article.loader

import app.firestore.FirestoreCondition
import app.firestore.source.FetchSource
import app.serial.UniHubCollectionEntry
import com.google.firebase.firestore.Query
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import kotlinx.coroutines.tasks.await

/**
 * Queries cached Firestore collection data and returns the
 * decoded [UniHubCollectionEntry] list.
 *
 * Reads from the Firestore cache only.
 */
internal suspend fun loadCachedArticles(
    client: FirestoreJsonConverter,
    basePath: String,
    filters: List<FirestoreCondition>,
): List<UniHubCollectionEntry> {
    var query: Query = client.firestore.collection(basePath)
    for (filter in filters) {
        query = filter.applyTo(query)
    }
    // The cache-only source means the result reflects whatever the local cache holds, without
    // contacting the server.
    val snapshot = query.get(FetchSource.Cache.source).await()
    val articles = snapshot.documents.mapNotNull { doc ->
        doc.data?.let { mapData ->
            client.json.decodeFromJsonElement(
                UniHubCollectionEntry.serializer(),
                FirestoreJsonConverter.toJsonObject(FirestoreJsonConverter.mapToJson(mapData)),
            )
        }
    }
    return articles
}
