/*
 * Deletes the Firestore document at the given path, suspending until the delete task completes or
 * fails.
 */
package app.firestore

import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import kotlinx.coroutines.tasks.await

suspend fun deleteDocumentContinuation(core: FirestoreJsonConverter, path: String) {
    core.firestore.document(path)
        .delete()
        .await()
}
