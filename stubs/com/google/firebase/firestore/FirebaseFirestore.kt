/*
 * Stand-in for the Cloud Firestore client: com.google.firebase:firebase-firestore is not served from
 * Maven Central. A small working document store, kept in memory for the life of the process, with
 * the members the app calls: collections and documents by path, get/set (merge)/update/delete,
 * write batches, queries on a collection, and snapshot listeners. Nothing goes to a server; every
 * read is a server read of this store.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {

    private val documents = LinkedHashMap<String, Map<String, Any?>>()
    private val listeners = CopyOnWriteArrayList<Pair<String, () -> Unit>>()

    fun collection(path: String): CollectionReference = CollectionReference(this, path.trim('/'))

    fun document(path: String): DocumentReference = DocumentReference(this, path.trim('/'))

    fun batch(): WriteBatch = WriteBatch(this)

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path] }

    internal fun children(collectionPath: String): List<Pair<String, Map<String, Any?>>> = synchronized(this) {
        documents.filterKeys { it.substringBeforeLast('/', "") == collectionPath }.map { it.key to it.value }
    }

    internal fun write(path: String, data: Map<String, Any?>?) {
        synchronized(this) {
            if (data == null) documents.remove(path) else documents[path] = data.mapValues { resolve(it.value) }
        }
        // Listeners of the document and of its collection hear of the change.
        val parent = path.substringBeforeLast('/', "")
        listeners.filter { it.first == path || it.first == parent }.forEach { it.second() }
    }

    /**
     * Unlike the real client, which delivers events asynchronously on the main thread, this stub
     * runs the listener at once and again synchronously on the writing thread after each write to
     * the path or to its direct children.
     */
    internal fun listen(path: String, onChange: () -> Unit): ListenerRegistration {
        val entry = path to onChange
        listeners.add(entry)
        onChange()
        return ListenerRegistration { listeners.remove(entry) }
    }

    private fun resolve(value: Any?): Any? = when (value) {
        is FieldValue -> Timestamp(Date())
        is Map<*, *> -> value.mapValues { resolve(it.value) }
        else -> value
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

/** The time of a server timestamp, as stored. */
data class Timestamp(val date: Date) {
    fun toDate(): Date = date
}

class FirebaseFirestoreException(message: String, val code: Code) : Exception(message) {
    enum class Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS, PERMISSION_DENIED,
        RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE, INTERNAL, UNAVAILABLE, UNAUTHENTICATED
    }
}

enum class Source { DEFAULT, SERVER, CACHE }

enum class MetadataChanges { INCLUDE, EXCLUDE }

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}

/** A value written in place of a field: the time of the write. */
class FieldValue private constructor() {
    companion object {
        @JvmStatic
        fun serverTimestamp(): FieldValue = FieldValue()
    }
}

class SnapshotMetadata internal constructor(val isFromCache: Boolean, val hasPendingWrites: Boolean)

class DocumentReference internal constructor(internal val store: FirebaseFirestore, val path: String) {
    val id: String
        get() = path.substringAfterLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference(store, "$path/${collectionPath.trim('/')}")

    fun get(): Task<DocumentSnapshot> = get(Source.DEFAULT)

    fun get(source: Source): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun set(data: Any): Task<Void?> = set(data, null)

    /**
     * Unlike the real client, which maps plain objects to fields, this stub stores only maps and
     * fails any other data with INVALID_ARGUMENT.
     */
    fun set(data: Any, options: SetOptions?): Task<Void?> {
        @Suppress("UNCHECKED_CAST")
        val fields = data as? Map<String, Any?>
            ?: return Tasks.forException(FirebaseFirestoreException("Only maps can be stored", FirebaseFirestoreException.Code.INVALID_ARGUMENT))
        val old = store.read(path)
        store.write(path, if (options?.merge == true && old != null) merge(old, fields) else fields)
        return Tasks.forResult(null)
    }

    fun update(data: Map<String, Any?>): Task<Void?> {
        val old = store.read(path)
            ?: return Tasks.forException(FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND))
        // A map value is merged into the field's existing nested map here, whereas the real update
        // replaces that field's whole value.
        var updated = old
        // Dotted field paths reach into nested maps.
        data.forEach { (field, value) -> updated = merge(updated, nest(field.split('.'), value)) }
        store.write(path, updated)
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void?> {
        store.write(path, null)
        return Tasks.forResult(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        addSnapshotListener(MetadataChanges.EXCLUDE, listener)

    fun addSnapshotListener(changes: MetadataChanges, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        store.listen(path) { listener.onEvent(snapshot(), null) }

    internal fun snapshot() = DocumentSnapshot(this, store.read(path))

    override fun equals(other: Any?) = other is DocumentReference && other.path == path
    override fun hashCode() = path.hashCode()

    private fun nest(keys: List<String>, value: Any?): Map<String, Any?> =
        if (keys.size == 1) mapOf(keys[0] to value) else mapOf(keys[0] to nest(keys.drop(1), value))

    @Suppress("UNCHECKED_CAST")
    private fun merge(old: Map<String, Any?>, new: Map<String, Any?>): Map<String, Any?> {
        val result = LinkedHashMap(old)
        new.forEach { (key, value) ->
            val before = result[key]
            result[key] = if (before is Map<*, *> && value is Map<*, *>) {
                merge(before as Map<String, Any?>, value as Map<String, Any?>)
            } else {
                value
            }
        }
        return result
    }
}

class DocumentSnapshot internal constructor(val reference: DocumentReference, val data: Map<String, Any?>?) {
    val id: String
        get() = reference.id

    val metadata = SnapshotMetadata(isFromCache = false, hasPendingWrites = false)

    fun exists(): Boolean = data != null

    fun get(field: String): Any? = field.split('.').fold(data as Any?) { value, key -> (value as? Map<*, *>)?.get(key) }

    fun getString(field: String): String? = get(field) as? String

    fun getLong(field: String): Long? = (get(field) as? Number)?.toLong()

    fun getBoolean(field: String): Boolean? = get(field) as? Boolean
}

open class Query internal constructor(
    internal val store: FirebaseFirestore,
    val path: String,
    private val filters: List<(DocumentSnapshot) -> Boolean>,
    private val order: Pair<String, Direction>?,
    private val max: Long?,
    private val after: String? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query = Query(store, path, filters + { it.get(field) == value }, order, max, after)

    fun orderBy(field: String): Query = orderBy(field, Direction.ASCENDING)

    fun orderBy(field: String, direction: Direction): Query = Query(store, path, filters, field to direction, max, after)

    fun limit(limit: Long): Query = Query(store, path, filters, order, limit, after)

    /** The documents that come after [document] in this query's order. */
    fun startAfter(document: DocumentSnapshot): Query = Query(store, path, filters, order, max, document.id)

    fun get(): Task<QuerySnapshot> = get(Source.DEFAULT)

    fun get(source: Source): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(run(), emptyList()))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        addSnapshotListener(MetadataChanges.EXCLUDE, listener)

    /** Each event lists the documents and what changed since the previous event. */
    fun addSnapshotListener(changes: MetadataChanges, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        var previous = emptyMap<String, Map<String, Any?>?>()
        // Every write in the collection fires an event, even one that leaves this query's results
        // unchanged, where the real client raises none.
        return store.listen(path) {
            val docs = run()
            val now = docs.associate { it.id to it.data }
            val changed = docs.filter { previous[it.id] != it.data }.map {
                DocumentChange(if (it.id in previous) DocumentChange.Type.MODIFIED else DocumentChange.Type.ADDED, it)
            }
            val removed = previous.keys.filter { it !in now }.map {
                DocumentChange(DocumentChange.Type.REMOVED, DocumentSnapshot(DocumentReference(store, "$path/$it"), null))
            }
            previous = now
            listener.onEvent(QuerySnapshot(docs, changed + removed), null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun run(): List<DocumentSnapshot> {
        var docs = store.children(path).map { DocumentSnapshot(DocumentReference(store, it.first), it.second) }
            .filter { doc -> filters.all { it(doc) } }
        // Documents without the field stay in, sorting as null (first when ascending), whereas the
        // real client leaves them out of an ordered query.
        order?.let { (field, direction) ->
            val comparator = compareBy<DocumentSnapshot> { it.get(field) as? Comparable<Any> }
            docs = docs.sortedWith(if (direction == Direction.ASCENDING) comparator else comparator.reversed())
        }
        // The cursor is the document's position by id, not its order values as in the real client;
        // an id absent from the results leaves nothing.
        after?.let { id -> docs = docs.dropWhile { it.id != id }.drop(1) }
        return max?.let { docs.take(it.toInt()) } ?: docs
    }
}

class CollectionReference internal constructor(store: FirebaseFirestore, path: String) :
    Query(store, path, emptyList(), null, null) {
    val id: String
        get() = path.substringAfterLast('/')

    fun document(): DocumentReference = document(UUID.randomUUID().toString().replace("-", ""))

    fun document(documentPath: String): DocumentReference = DocumentReference(store, "$path/${documentPath.trim('/')}")

    fun add(data: Any): Task<DocumentReference> {
        val ref = document()
        val written = ref.set(data)
        return written.exception?.let { Tasks.forException<DocumentReference>(it) } ?: Tasks.forResult(ref)
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>, val documentChanges: List<DocumentChange>) {
    val metadata = SnapshotMetadata(isFromCache = false, hasPendingWrites = false)

    fun isEmpty(): Boolean = documents.isEmpty()

    fun size(): Int = documents.size
}

class DocumentChange internal constructor(val type: Type, val document: DocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}

/** Writes that are applied together on [commit]. */
class WriteBatch internal constructor(private val store: FirebaseFirestore) {
    private val writes = ArrayList<() -> Task<Void?>>()

    fun set(ref: DocumentReference, data: Any): WriteBatch = apply { writes += { ref.set(data) } }

    fun set(ref: DocumentReference, data: Any, options: SetOptions): WriteBatch = apply { writes += { ref.set(data, options) } }

    fun update(ref: DocumentReference, data: Map<String, Any?>): WriteBatch = apply { writes += { ref.update(data) } }

    fun delete(ref: DocumentReference): WriteBatch = apply { writes += { ref.delete() } }

    fun commit(): Task<Void?> = synchronized(store) {
        // Unlike the real atomic commit, each write runs in order, and writes made before a
        // failing one stay applied.
        val failed = writes.map { it() }.firstOrNull { it.exception != null }
        writes.clear()
        failed ?: Tasks.forResult(null)
    }
}
