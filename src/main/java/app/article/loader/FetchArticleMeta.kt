/*
 * Fetches the language-specific content document at a path and decodes it into WhatsNewContent,
 * throwing NotFound when it is absent.
 */
package app.article.loader

import app.assistance.SupportUtils
import app.firestore.config.BackendType
import app.uni.models.WhatsNewContent
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

suspend fun fetchArticleMeta(converter: FirestoreJsonConverter, path: String, source: BackendType): WhatsNewContent {
    val documentRef = converter.firestore.document(path)
    val task = SupportUtils.fetchTask(source, documentRef, "get(...)")
    val snapshot = task.await()
    // An absent snapshot and null data both surface as NotFound.
    if (!snapshot.exists()) {
        throw UniFirestoreError.NotFound
    }
    val firestoreData = snapshot.data ?: throw UniFirestoreError.NotFound
    val jsonData = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(converter.present(firestoreData)))
    // Any decoding failure from the converter's json instance propagates to the caller uncaught.
    return converter.json.decodeFromJsonElement(WhatsNewContent.serializer(), jsonData)
}
