/*
 * Wraps one Firestore WriteBatch and commits it through RetryExecutor under the configured retry
 * policy, logging the operation count first when logging is enabled. It also turns kotlinx JSON
 * trees into plain Kotlin maps, lists and scalars, dropping map entries whose values are JSON
 * null.
 */
package app.firestore

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.retry.RetryExecutor
import app.firestore.config.FirestoreConfig
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.WriteBatch
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class UniFirestoreBatch(
    private val db: FirebaseFirestore,
    private val config: FirestoreConfig
) {
    /**
     * Created once per instance, so every commit call targets this same batch.
     */
    private val writeBatch: WriteBatch = db.batch()
    private val json = Json { isLenient = true }
    private var operationCount = 0

    /**
     * Envia o lote com política de repetição; não faz nada se não houver operações.
     */
    suspend fun commitBatch() {
        // With a zero count the method returns before logging or contacting Firestore.
        if (operationCount == 0) return
        if (config.isLoggingEnabled) {
            AppLogger.log("[UniFirestoreBatch] Committing $operationCount operations", LogCategory.Network)
        }
        RetryExecutor.executeWithRetry(config.retryPolicy, "BATCH_COMMIT ($operationCount ops)") {
            writeBatch.commit().await()
        }
    }

    /**
     * Converte um JsonElement em valores simples (texto, número, booleano, mapa ou lista).
     */
    private fun toPlainValue(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonPrimitive -> {
            // Quoted values stay strings, so "42" is kept as text.
            if (element.isString) element.content
            else {
                // Unquoted literals are tried as Long, then Double, then strict Boolean: 42 gives
                // Long 42, 3.5 gives Double 3.5, true gives Boolean true.
                val s = element.content
                s.toLongOrNull()
                    ?: s.toDoubleOrNull()
                    ?: s.toBooleanStrictOrNull()
                    ?: element.content
            }
        }
        is JsonObject -> jsonObjectToMap(element)
        is JsonArray -> element.map { toPlainValue(it) }
    }

    fun jsonObjectToMap(element: JsonElement): Map<String, Any> {
        // A non-object element yields an empty map.
        val obj = element as? JsonObject ?: return emptyMap()
        // Nulls are removed only from map values; nulls inside arrays remain in the lists.
        return obj.mapValues { (_, v) -> toPlainValue(v) }.mapValuesNotNull()
    }

    private fun <K, V : Any> Map<K, V?>.mapValuesNotNull(): Map<K, V> =
        filterValues { it != null }.mapValues { it.value!! }
}
