/*
 * Reads one Firestore document at a path from the chosen backend source and decodes it into a
 * UniWhatsNewDocument, throwing NotFound instead of returning null.
 */
package app.article.loader

import app.assistance.SupportUtils
import app.firestore.config.BackendType
import app.uni.models.UniWhatsNewDocument
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.UniFirestoreError
import kotlinx.coroutines.tasks.await

suspend fun fetchArticleDocument(converter: FirestoreJsonConverter, path: String, source: BackendType): UniWhatsNewDocument {
    val documentRef = converter.firestore.document(path)
    val task = SupportUtils.fetchTask(source, documentRef, "get(...)")
    val snapshot = task.await()
    // A missing document and one with null data both raise NotFound, so callers handle a single
    // error.
    if (!snapshot.exists()) {
        throw UniFirestoreError.NotFound
    }
    val firestoreData = snapshot.data ?: throw UniFirestoreError.NotFound
    // The raw map passes through present, unwrapData and mapToJson before it is decoded.
    val jsonData = FirestoreJsonConverter.mapToJson(FirestoreJsonConverter.unwrapData(converter.present(firestoreData)))
    return converter.json.decodeFromJsonElement(UniWhatsNewDocument.serializer(), jsonData)
}
