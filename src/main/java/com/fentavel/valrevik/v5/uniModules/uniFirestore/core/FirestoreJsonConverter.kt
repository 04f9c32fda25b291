package com.fentavel.valrevik.v5.uniModules.uniFirestore.core

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import app.firestore.config.BackendType
import app.firestore.config.UniFirestoreConfig
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.util.Date
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Lightweight client-side converter between Firestore document data and JSON.
 *
 * Translates between Firestore's untyped key/value tree and [JsonElement] / [Map]
 * without requiring a serializer for every document type.
 */
class FirestoreJsonConverter {

    val config = UniFirestoreConfig.default

    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    val json: Json = Json { ignoreUnknownKeys = true }

    /** Deletes the one document at [path]. */
    suspend fun deleteRaw(path: String) {
        firestore.document(path).delete().await()
    }

    /**
     * Merges [value], encoded to JSON and then to a Firestore map, into the document at [path];
     * with [addTimestamp] the config's timestamp field is set to the server time.
     */
    suspend inline fun <reified T> setRaw(path: String, value: T, addTimestamp: Boolean) {
        val data = jsonToMap(json.encodeToJsonElement(value)).toMutableMap<String, Any>()
        if (addTimestamp) data[timestampFieldName] = com.google.firebase.firestore.FieldValue.serverTimestamp()
        firestore.document(path).set(data, SetOptions.merge()).await()
    }

    val timestampFieldName: String get() = config.timestampFieldName

    /** Reads the document at [path] into a [T]; null when it does not exist. */
    suspend inline fun <reified T> get(path: String, source: BackendType = config.defaultSource): T? {
        val data = firestore.document(path).get(source.toSource()).await().data ?: return null
        return json.decodeFromJsonElement<T>(mapToJson(unwrapData(present(data))))
    }

    /** Reads every document of the collection at [path] into a list of [T]. */
    suspend inline fun <reified T> query(path: String, source: BackendType = config.defaultSource): List<T> =
        firestore.collection(path).get(source.toSource()).await().documents.mapNotNull { snapshot ->
            snapshot.data?.let { json.decodeFromJsonElement<T>(mapToJson(unwrapData(present(it)))) }
        }

    /**
     * Reads one page of at most [limit] documents of the collection at [path], starting after
     * [lastDocument] (from the start when null); a full page means more may follow.
     */
    suspend inline fun <reified T> queryPage(path: String, lastDocument: DocumentSnapshot?, limit: Int, fetchSource: BackendType): FirestorePage<T> {
        val start = firestore.collection(path).limit(limit.toLong())
        val snapshots = (if (lastDocument != null) start.startAfter(lastDocument) else start).get(fetchSource.toSource()).await().documents
        val documents = snapshots.mapNotNull { snapshot ->
            snapshot.data?.let { json.decodeFromJsonElement<T>(mapToJson(unwrapData(present(it)))) }
        }
        return FirestorePage(documents, snapshots.lastOrNull() ?: lastDocument, snapshots.size == limit)
    }

    /** The entries of a document's data that hold a value. */
    @Suppress("UNCHECKED_CAST")
    fun present(data: Map<String, Any?>): Map<String, Any> = data.filterValues { it != null } as Map<String, Any>

    companion object {
        /**
         * Convert an arbitrary Firestore-compatible value to a [JsonElement].
         * Unsupported values are converted to their string form.
         */
        @Suppress("UNCHECKED_CAST")
        private fun toJsonElement(value: Any?): JsonElement {
            if (value == null) return JsonNull
            // Types not matched below are stored as their toString text, so they come back from
            // jsonToValue as plain values rather than their original type.
            return when (value) {
                is Boolean -> JsonPrimitive(value)
                is Number -> JsonPrimitive(value)
                is String -> JsonPrimitive(value)
                is Map<*, *> -> mapToJson(value as Map<String, Any?>)
                is List<*> -> JsonArray(value.map { toJsonElement(it) })
                else -> JsonPrimitive(value.toString())
            }
        }

        /**
         * Recursively convert Firestore-native values into plain Kotlin/JSON-compatible
         * types: timestamps -> Double epoch millis, nested maps/lists -> unwrapped
         * recursively. Other values are returned as-is.
         */
        @Suppress("UNCHECKED_CAST")
        private fun unwrapValue(value: Any): Any {
            // Timestamps become epoch milliseconds as a Double. Integer division drops
            // sub-millisecond nanoseconds, so seconds 2 and nanoseconds 1_500_999 give 2001.0.
            return when (value) {
                is Timestamp ->
                    Date(value.seconds * 1000 + value.nanoseconds / 1000000).time.toDouble()
                is Map<*, *> -> unwrapData(value as Map<String, Any>)
                is List<*> -> value.map { item -> item?.let { unwrapValue(it) } }
                else -> value
            }
        }

        /**
         * Apply [unwrapValue] to every value of a Firestore document's [data].
         */
        fun unwrapData(data: Map<String, Any>): Map<String, Any> {
            return data.mapValues { (_, value) -> unwrapValue(value) }
        }

        /**
         * Convert a [JsonPrimitive] to [Boolean], [Long], [Double], or [String].
         */
        private fun parsePrimitive(primitive: JsonPrimitive): Any? {
            if (primitive.isString) return primitive.content
            // The order matters: "true" and "false" become Boolean before any number is tried, and
            // "1" becomes Long 1 rather than Double, while "1.5" falls through to Double. Quoted
            // strings were returned above, so the string "true" stays a String.
            return primitive.content.toBooleanStrictOrNull()
                ?: primitive.content.toLongOrNull()
                ?: primitive.content.toDoubleOrNull()
                ?: primitive.content
        }

        /**
         * Convert a [JsonElement] back into a Firestore-compatible value (Map, List, primitives).
         * Null entries of objects are dropped.
         */
        private fun jsonToValue(element: JsonElement): Any? {
            // Nulls inside objects are dropped, but nulls inside arrays are kept as list elements.
            return when (element) {
                is JsonNull -> null
                is JsonPrimitive -> parsePrimitive(element)
                is JsonObject -> element.entries
                    .associate { (key, value) -> key to jsonToValue(value) }
                    .filterValues { it != null }
                    .mapValues { (_, value) -> value!! }
                is JsonArray -> element.map { jsonToValue(it) }
            }
        }

        /**
         * Convert a [JsonObject] to a [Map]<[String], Any>, dropping null entries.
         * Any other element yields an empty map.
         */
        fun jsonToMap(element: JsonElement): Map<String, Any> {
            // Arrays, primitives and JsonNull all yield an empty map rather than failing.
            if (element !is JsonObject) return emptyMap()
            return element.entries
                .associate { (key, value) -> key to jsonToValue(value) }
                .filterValues { it != null }
                .mapValues { (_, value) -> value!! }
        }

        /**
         * Convert [map] to a [JsonObject], converting each value with [toJsonElement].
         */
        fun mapToJson(map: Map<String, Any?>): JsonObject {
            // Null values are kept here as JsonNull, while jsonToMap drops them. A
            // map-to-JSON-to-map round trip therefore loses keys whose value is null.
            return JsonObject(map.mapValues { (_, value) -> toJsonElement(value) })
        }
    }
}

/** One page of a collection read, and the last document read, where the next page starts. */
class FirestorePage<T>(val documents: List<T>, val lastDocument: DocumentSnapshot?, val hasMore: Boolean)
