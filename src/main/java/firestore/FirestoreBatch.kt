/*
 * Stages sets and deletes in one Firestore write batch and applies them together when commit is
 * awaited.
 */
package firestore

import app.firestore.config.UniFirestoreConfig
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/** Writes and deletes by document path, committed together; each written document gets the config's timestamp. */
class FirestoreBatch(val firestore: FirebaseFirestore, val config: UniFirestoreConfig) {
    val batch = firestore.batch()

    inline fun <reified T> set(path: String, value: T) {
        val data = FirestoreJsonConverter.jsonToMap(Json.encodeToJsonElement(value)).toMutableMap<String, Any>()
        // Overwrites any same-named field of the value; the server fills in its own time at
        // commit.
        data[config.timestampFieldName] = FieldValue.serverTimestamp()
        batch.set(firestore.document(path), data)
    }

    fun delete(path: String) {
        batch.delete(firestore.document(path))
    }

    suspend fun commit() {
        // Suspends until Firestore applies the whole batch; a failure throws here and no staged
        // operation is applied.
        batch.commit().await()
    }
}
