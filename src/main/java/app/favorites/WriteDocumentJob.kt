/*
 * Turns one pending favorite into a field map using the converter's JSON settings and writes it
 * under documentId, adding the timestamp field first only when upsert is set.
 */
package app.favorites

import C2.FieldValue
import C2.SetOptions
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.SerializationStrategy
import app.favorites.model.UniFavoriteItem

class WriteDocumentJob(private val converter: FirestoreJsonConverter,
                                private val pendingItem: Any,
                                private val upsert: Boolean,
                                private val documentId: String
){
    @Suppress("UNCHECKED_CAST")
    suspend fun run(): Void? {
            val jsonObject =
                converter.json.encodeToJsonElement(
                    UniFavoriteItem.serializer() as SerializationStrategy<Any>,
                    pendingItem,
                )
                    .let { FirestoreJsonConverter.toMap(it).toMutableMap() }
            if (upsert) {
                // Server-side timestamp under the configured field
                jsonObject[converter.config.timestampField] = FieldValue.a
            }
            // The awaited result is returned unchanged, so callers learn only completion, or get
            // the write's exception.
            return converter.firestore.b(documentId).c(jsonObject,
                SetOptions.b).await()
        }
    }
