/*
 * Implements several unrelated listener, decoder and factory interfaces in one class, where the
 * constructor fixes an integer kind and a target object, and each callback casts target to the
 * type its branch needs. A dispatcher built for one role fails with a cast error if it is driven
 * through another role's method. Some methods ignore kind and depend only on what target holds.
 * Target is mutable: collectChunk replaces it with the expected frame length, so its first call
 * must use index 0. The companion keeps one process-wide instance built from the application
 * context on the sign-in store path.
 */
package app.callbacks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.BaseBundle
import android.os.Bundle
import android.os.ConditionVariable
import android.text.TextUtils
import androidx.collection.a_2
import appcore.AppInstance
import appcore.AppOptions
import appcore.TimePoint
import authapi.TenantRequest
import authapi.TokenResult
import authconfig.ConfigValue
import authsupport.TaggedValue
import authsupport.UserRecord
import bitmaps.BitmapSizes
import bootinfo.BootloaderInfo
import builtins.BuiltInsAdjuster
import checks.Assert
import coil.request.NullRequestDataException
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.internal.I_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.protobuf.A0_2
import com.google.protobuf.C_2
import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity
import commands.CommandListener
import commands.CommandStatus
import crypto.EngineFactory
import crypto.EngineProvider
import descriptors.ClassDecl
import diskcache.CacheEditor
import diskcache.CacheEntry
import diskcache.DiskLru
import diskcache.SnapshotHandle
import encoding.Codec
import enums.EnumInts
import app.onboarding2.OneShot
import firmware.FirmwareUpdater
import graph.NeighborFunction
import imageoptions.LoaderOptions
import imageoptions.RequestFlags
import imagerequest.DecodeOptions
import imagerequest.ErrorOutcome
import imagerequest.PictureRequest
import indexproto.IndexFieldMessage
import indexproto.IndexMessage
import indexproto.IndexOrder
import inject.ValueSupplier
import io.runtime.mcumgr.exception.InsufficientMtuException
import io.runtime.mcumgr.exception.McuMgrErrorException
import io.runtime.mcumgr.exception.McuMgrException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.TreeMap
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.NoSuchPaddingException
import link.HeaderBlock
import link.UpdateTarget
import loading.LoaderHandle
import localproto.StoredDocument
import localproto.StoredTarget
import localproto.StoredWriteBatch
import localstore.QueryPurpose
import localstore.TargetRecord
import mcu.FrameHeader
import mcu.ResponseCallback
import mcu.TransferBase
import memcache.CacheKey
import memcache.CachedValue
import memcache.StrongCache
import metadata.MetadataVersion
import model.DocData
import model.DocKey
import model.DocumentFieldPath
import model.IndexSegment
import model.MutableDoc
import model.ResourcePathData
import mutations.MutationBatchData
import names.ClassIdentifier
import observation.ObservationViewModel
import observation.OptionsHolder
import observation.ReturnCodes
import org.json.JSONException
import org.json.JSONObject
import pages.PageHost
import pages.ToggleListener
import progress.StartListener
import app.dispatch2.ChangeType
import querycore.CompoundFilter
import app.dispatch2.DocumentChangeEntry
import querycore.OrderClause
import querycore.QueryBound
import querycore.QueryBuilder
import querycore.QueryTarget
import querycore.WireSerializer
import remoteproto.FieldTransformMessage
import remoteproto.WriteMessage
import responses.McuReply
import runtime.DimensionValue
import runtime.KotlinClassReader
import sizing.SizeMarker
import sizing.TargetSize
import status.CaptureStatusModel
import strings.StringJoin
import sync.SharedSlots
import tracing.TraceScope
import types.TypeRef
import upload.UploadReply
import uploads.ImageUploader
import weakcache.WeakCache

/**
 * Shared callback implementation; [kind] selects which behaviour applies and [target] holds the object it works on.
 */
class CallbackDispatcher : CommandListener, ToggleListener, ValueSupplier, StrongCache, EngineFactory, NeighborFunction,
    ResponseCallback, Continuation<Any?, Any?>, StartListener {
    /**
     * Fixed at construction; the values tested in this class are 1, 13, 15, 20, 23, 25 and 27, and
     * the constructors also assign 6 and 14. Every switch on it routes unmatched values to its
     * else branch, so an unexpected kind runs that default behaviour instead of failing.
     */
    @JvmField
    val kind: Int

    /**
     * Whatever this holds must match the cast in the method being called, and collectChunk
     * overwrites it with an Int.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so it must be assigned before any method that casts it is called.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 27 builds a JSON object of integer player options plus an origin, and every other kind,
     * including the 0 used by getInstance, binds the shared sign-in store instead.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            27 -> {
                val obj = JSONObject()
                // Target is set before the putJsonOption calls because each of them casts target
                // to JSONObject.
                this.target = obj

                this.putJsonOption(0, "autoplay")
                this.putJsonOption(0, "mute")
                this.putJsonOption(0, "controls")
                this.putJsonOption(1, "enablejsapi")
                this.putJsonOption(0, "fs")
                val origin = "https://" + context.packageName
                try {
                    obj.put("origin", origin)
                } catch (e: JSONException) {
                    // A JSONException here becomes an unchecked RuntimeException, so construction
                    // either fully succeeds or throws.
                    throw RuntimeException(StringJoin.concat("Illegal JSON value origin: ", origin))
                }
                this.putJsonOption(0, "rel")
                this.putJsonOption(3, "iv_load_policy")
                this.putJsonOption(0, "cc_load_policy")
                // Returning here skips the sign-in store setup below, which would otherwise
                // replace the JSON target.
                return
            }
            else -> {}
        }
        val store = SignInStore.getInstance(context)
        this.target = store
        // The store is prepared before its first read.
        store.prepare()
        val defaultAccount = store.read("defaultGoogleSignInAccount")
        // Stored options are looked up only when a default account name exists, under a key
        // derived from that name by prefKey; a JSONException while parsing them is swallowed, so
        // malformed stored options do not stop construction.
        if (!TextUtils.isEmpty(defaultAccount)) {
            val optionsJson = store.read(SignInStore.prefKey("googleSignInOptions", defaultAccount!!))
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.j(optionsJson)
                } catch (e: JSONException) {
                }
            }
        }
    }

    constructor(loader: LoaderHandle, options: LoaderOptions) {
        // Kind 14 with the loader options as target is what buildOptions casts.
        this.kind = 14
        this.target = options
    }

    constructor() {
        this.kind = 6
        // The empty map is what applyDocumentChange casts to TreeMap, and it keeps at most one
        // merged change per key, sorted by the key's ordering.
        this.target = TreeMap<Any, Any>()
    }

    /**
     * Folds a new change into the single entry kept for its key, so that consecutive changes
     * collapse into one. The checks run in order and the first match wins, for example ADDED then
     * MODIFIED stays ADDED with the new document, ADDED then REMOVED drops the key, and REMOVED
     * then ADDED becomes MODIFIED. Pairs no rule covers, such as ADDED after ADDED or MODIFIED
     * after REMOVED, end in Assert.fail.
     */
    fun applyDocumentChange(change: DocumentChangeEntry) {
        val doc = change.document
        val key: DocKey = doc.key
        val treeMap = this.target as TreeMap<DocKey, DocumentChangeEntry>
        val previous = treeMap.get(key)
        // The first change seen for a key is stored as it is.
        if (previous == null) {
            treeMap.put(key, change)
            return
        }
        val added: ChangeType = ChangeType.ADDED
        val metadata: ChangeType = ChangeType.METADATA
        val oldType = previous.type
        val newType = change.type
        // Any change other than ADDED replaces an earlier METADATA entry outright, which also
        // covers METADATA after METADATA.
        if (newType != added && oldType == metadata) {
            treeMap.put(key, change)
            return
        }
        val removed: ChangeType = ChangeType.REMOVED
        // A metadata-only update keeps the earlier change type but carries the newer document.
        if (newType == metadata && oldType != removed) {
            treeMap.put(key, DocumentChangeEntry(oldType, doc))
            return
        }
        val modified: ChangeType = ChangeType.MODIFIED
        if (newType == modified && oldType == modified) {
            treeMap.put(key, DocumentChangeEntry(modified, doc))
            return
        }
        // A document added and then modified still counts as added, now with its latest content.
        if (newType == modified && oldType == added) {
            treeMap.put(key, DocumentChangeEntry(added, doc))
            return
        }
        // A document that is added and then removed leaves no net change, so its entry is deleted.
        if (newType == removed && oldType == added) {
            treeMap.remove(key)
            return
        }
        if (newType == removed && oldType == modified) {
            // REMOVED after MODIFIED keeps the previous document rather than the removal's own
            // document.
            treeMap.put(key, DocumentChangeEntry(removed, previous.document))
            return
        }
        if (newType == added && oldType == removed) {
            // A document removed and then added again is reported as MODIFIED with the new
            // document.
            treeMap.put(key, DocumentChangeEntry(modified, doc))
        } else {
            Assert.fail("Unsupported combination of changes %s after %s", newType, oldType)
            throw NullPointerException()
        }
    }

    /**
     * Stores integer i under key str in the JSON target, so it is only usable when target is a
     * JSONObject, as on the kind 27 path.
     */
    fun putJsonOption(i: Int, str: String) {
        try {
            (this.target as JSONObject).put(str, i)
        } catch (e: JSONException) {
            throw RuntimeException("Illegal JSON value $str: $i")
        }
    }

    /**
     * Commits the editor as successful and reads the entry's snapshot inside one block
     * synchronized on the cache, so no other code synchronized on that cache can change the entry
     * between commit and read. It returns null when the cache has no snapshot for the key.
     */
    fun commitAndGet(): SnapshotHandle? {
        val editor = this.target as CacheEditor
        val cache = editor.cache as DiskLru
        val snapshot = synchronized(cache) {
            editor.complete(true)
            cache.snapshot((editor.entry as CacheEntry).key)
        }
        if (snapshot != null) {
            return SnapshotHandle(snapshot)
        }
        return null
    }

    private fun noOpU() {
    }

    private fun noOpV() {
    }

    private fun noOpW() {
    }

    /**
     * Builds the request path as "/" plus the method's full name. When a payload is present, the
     * stream is switched to GET and the payload is appended as an unpadded-safe base64url query,
     * so bytes 0,1,2 on "svc/M" give "/svc/M?AAEC". The stream-start notification runs under the
     * transport state's lock.
     */
    fun sendRequest(headers: HeaderBlock, payload: ByteArray?) {
        TraceScope.begin()
        var path = "/" + ((this.target as ClientStream).method.fullMethodName as String)
        if (payload != null) {
            (this.target as ClientStream).useGet = true
            path = path + "?" + Codec.BASE64_URL.encode(payload)
        }
        synchronized((this.target as ClientStream).state.lock) {
            TransportState.streamStarted((this.target as ClientStream).state, headers, path)
        }
    }

    /**
     * Chooses the decoded shape by the stored case ordinal. 0 is a missing document at its read
     * time, 1 is a found document with its fields at its update time, and 2 is an unknown document
     * with type 4, empty data and state 2. Any other ordinal fails. For cases 0 and 1, state 2 is
     * set only when the stored record has committed mutations.
     */
    fun decodeMaybeDocument(stored: StoredDocument): MutableDoc {
        val typeCase = EnumInts.ordinalOf(stored.documentTypeCase())
        val serializer = this.target as WireSerializer
        if (typeCase != 0) {
            if (typeCase != 1) {
                if (typeCase != 2) {
                    Assert.fail("Unknown MaybeDocument %s", stored)
                    throw NullPointerException()
                }
                val unknown = stored.unknownDocument()
                val key = serializer.decodeKey(unknown.name())
                val version = WireSerializer.decodeVersion(unknown.version())
                val doc = MutableDoc(key)
                doc.version = version
                doc.documentType = 4
                doc.data = DocData()
                doc.documentState = 2
                return doc
            }
            val remote = stored.document()
            val committed = stored.hasCommittedMutations()
            val key = serializer.decodeKey(remote.name())
            val version = WireSerializer.decodeVersion(remote.updateTime())
            val data = DocData.fromMap(remote.fieldsMap())
            val doc = MutableDoc(key)
            doc.convertToFound(version, data)
            if (committed) {
                doc.documentState = 2
            }
            return doc
        }
        val noDocument = stored.noDocument()
        val committed = stored.hasCommittedMutations()
        val doc = MutableDoc.newNoDocument(serializer.decodeKey(noDocument.name()), WireSerializer.decodeVersion(noDocument.readTime()))
        if (committed) {
            doc.documentState = 2
        }
        return doc
    }

    /**
     * Rebuilds a batch from its id, local write time, base writes and writes. A write whose next
     * entry carries a transform absorbs that entry's field transforms, and the index then skips
     * past it. For example, writes [set A, transform A, patch B] yield two mutations: set A with
     * A's transforms, and patch B.
     */
    fun decodeMutationBatch(batch: StoredWriteBatch): MutationBatchData {
        val batchId = batch.batchId()
        val writeTime: A0_2 = batch.localWriteTime()
        val serializer = this.target as WireSerializer
        // The local write time is built from the two fields of the stored timestamp.
        val localWriteTime = TimePoint(writeTime.w(), writeTime.v())
        val baseCount = batch.baseWritesCount()
        val baseMutations = ArrayList<Any?>(baseCount)
        for (i in 0 until baseCount) {
            baseMutations.add(serializer.decodeMutation(batch.baseWrite(i)))
        }
        val mutations = ArrayList<Any?>(batch.writesCount())
        var i = 0
        while (i < batch.writesCount()) {
            val write = batch.write(i)
            val next = i + 1
            // A transform stored separately is folded into the preceding write
            if (next < batch.writesCount() && batch.write(next).hasTransform()) {
                // A transform may only follow a write that has an update; otherwise the hard
                // assert stops decoding.
                Assert.hardAssert(batch.write(i).hasUpdate(), "TransformMutation should be preceded by a patch or set mutation")
                val builder: C_2 = WriteMessage.newBuilder(write)
                for (transform in batch.write(next).transform().fieldTransforms() as Iterable<FieldTransformMessage>) {
                    builder.d()
                    WriteMessage.addUpdateTransform(builder.b as WriteMessage, transform)
                }
                mutations.add(serializer.decodeMutation(builder.b() as WriteMessage))
                // Moving to next here, followed by the increment below, skips the transform entry
                // that was just merged.
                i = next
            } else {
                mutations.add(serializer.decodeMutation(write))
            }
            i++
        }
        return MutationBatchData(batchId, localWriteTime, baseMutations, mutations)
    }

    /**
     * Ordinal 0 decodes a query target and ordinal 1 a documents target holding exactly one
     * document. Any other ordinal fails. Every result is wrapped as a LISTEN record carrying the
     * stored versions, resume token and sequence number.
     */
    fun decodeTarget(stored: StoredTarget): TargetRecord {
        val targetId = stored.targetId()
        val snapshotVersion = WireSerializer.decodeVersion(stored.snapshotVersion())
        val limboFreeVersion = WireSerializer.decodeVersion(stored.lastLimboFreeSnapshotVersion())
        val resumeToken = stored.resumeToken()
        val sequenceNumber = stored.lastListenSequenceNumber()
        val ordinal = stored.targetTypeCase().ordinal
        val target: QueryTarget
        if (ordinal != 0) {
            if (ordinal != 1) {
                Assert.fail("Unknown targetType %d", stored.targetTypeCase())
                throw NullPointerException()
            }
            val documents = stored.documents()
            val count = documents.documentsCount()
            Assert.hardAssert(count == 1, "DocumentsTarget contained other than 1 document %d", count)
            val documentPath = WireSerializer.decodeResourceName(documents.document())
            // A decoded name with exactly four segments maps to the empty path; longer names are
            // reduced by extractPath.
            target = QueryBuilder.atPath(if (documentPath.segments.size == 4) ResourcePathData.EMPTY else WireSerializer.extractPath(documentPath)).toTarget()
        } else {
            val query = stored.query()
            val parent = query.parent()
            val structured = query.structuredQuery()
            val parentPath = WireSerializer.decodeResourceName(parent)
            var path: ResourcePathData
            if (parentPath.segments.size == 4) {
                path = ResourcePathData.EMPTY
            } else {
                path = WireSerializer.extractPath(parentPath)
            }
            val fromCount = structured.fromCount()
            val collectionGroup: String?
            if (fromCount > 0) {
                // Only a single from entry is accepted. An all-descendants selector makes this a
                // collection-group query and leaves the path alone, while any other selector
                // appends its collection id to the path.
                Assert.hardAssert(fromCount == 1, "StructuredQuery.from with more than one collection is not supported.")
                val selector = structured.from()
                if (selector.allDescendants()) {
                    collectionGroup = selector.collectionId()
                } else {
                    path = path.append(selector.collectionId()) as ResourcePathData
                    collectionGroup = null
                }
            } else {
                collectionGroup = null
            }
            val filters: List<*>
            if (structured.hasWhere()) {
                val filter = WireSerializer.decodeFilter(structured.where())
                // A conjunction without nested composites is stored as its flat list of filters
                var flatten = false
                if (filter is CompoundFilter) {
                    var nested = false
                    for (child in filter.filters) {
                        if (child is CompoundFilter) {
                            nested = true
                            break
                        }
                    }
                    if (!nested) {
                        flatten = filter.isConjunction()
                    }
                }
                filters = if (flatten) Collections.unmodifiableList((filter as CompoundFilter).filters) else Collections.singletonList(filter)
            } else {
                filters = Collections.EMPTY_LIST
            }
            val orderCount = structured.orderByCount()
            val orderBy: List<*>
            if (orderCount > 0) {
                val orders = ArrayList<OrderClause>(orderCount)
                orderBy = orders
                for (i in 0 until orderCount) {
                    val order = structured.orderBy(i)
                    val fieldPath = DocumentFieldPath.fromServerFormat(order.field().fieldPath())
                    // Direction ordinal 1 maps to 1 and ordinal 2 maps to 2, and every other
                    // ordinal, including 0, fails.
                    val directionOrdinal = order.direction().ordinal
                    var direction = 1
                    if (directionOrdinal != 1) {
                        direction = 2
                        if (directionOrdinal != 2) {
                            Assert.fail("Unrecognized direction %d", order.direction())
                            throw NullPointerException()
                        }
                    }
                    orders.add(OrderClause(direction, fieldPath))
                }
            } else {
                orderBy = Collections.EMPTY_LIST
            }
            // A missing limit is encoded as -1. The start bound keeps the stored before flag as it
            // is, while the end bound uses its inverse.
            val limit = if (structured.hasLimit()) structured.limit().value().toLong() else -1L
            val startAt = if (structured.hasStartAt()) QueryBound(structured.startAt().getValuesList(), structured.startAt().before()) else null
            val endAt = if (structured.hasEndAt()) QueryBound(structured.endAt().getValuesList(), !structured.endAt().before()) else null
            target = QueryTarget(path, collectionGroup, filters, orderBy, limit, startAt, endAt)
        }
        return TargetRecord(target, targetId, sequenceNumber, QueryPurpose.LISTEN, snapshotVersion, limboFreeVersion, resumeToken, null)
    }

    /**
     * Builds the binary class name by turning nested-name dots into '$' and prefixing the package
     * unless it is the root, so package "a.b" and "Outer.Inner" give "a.b.Outer$Inner". It returns
     * null when the class cannot be loaded through the target loader or is not readable as a
     * Kotlin class; otherwise the result is tagged with 3.
     */
    fun findKotlinClass(classId: ClassIdentifier, jvmMetadataVersion: MetadataVersion): TaggedValue? {
        val relativeName = classId.relativeClassName().asString().replace('.', '$')
        val className = if (!classId.packageName().isRoot()) classId.packageName().toString() + "." + relativeName else relativeName
        val loaded = DimensionValue.tryLoadClass(this.target as ClassLoader, className)
        if (loaded != null) {
            val kotlinClass = KotlinClassReader.read(loaded)
            if (kotlinClass != null) {
                return TaggedValue(kotlinClass, 3)
            }
        }
        return null
    }

    /**
     * Appends a received chunk; the first chunk's header gives the expected total size.
     * Returns true once the frame is complete or cannot be parsed.
     */
    fun collectChunk(holder: TaggedValue, bytes: ByteArray?, index: Int): Boolean {
        // Each chunk is appended before the header check, so the first chunk's own bytes count
        // toward the total.
        val buffer = holder.value as ByteArrayOutputStream
        if (bytes != null) {
            val length = bytes.size
            if (bytes.size >= 0) {
                buffer.write(bytes, 0, Math.min(bytes.size, length))
            }
        }
        // Only the first chunk sets the expected total, so later calls require target to already
        // hold that Int.
        if (index == 0) {
            if (bytes == null) {
                return true
            }
            try {
                if (bytes.size < 8) {
                    throw IOException("Invalid McuMgrHeader")
                }
                // The total is the header's declared length plus the 8 header bytes, so a declared
                // length of 100 completes at 108 buffered bytes. A header shorter than 8 bytes or
                // a length above 2500 ends collection by returning true.
                val length = FrameHeader.parse(bytes).length
                if (length > 2500) {
                    throw IOException("Invalid McuMgrHeader")
                }
                this.target = length + 8
            } catch (e: IOException) {
                return true
            }
        }
        return buffer.size() == (this.target as Int)
    }

    /**
     * Maps a picture request and target size to decode options. HARDWARE is downgraded to
     * ARGB_8888 when the request disallows hardware bitmaps. The network cache policy is replaced
     * by 4 unless the loader options enable the network observer. RGB565 is allowed only when
     * requested and the config is not ALPHA_8. The request's scale is used only when both
     * dimensions are defined; otherwise scale 2 is used.
     */
    fun buildOptions(request: PictureRequest, size: TargetSize): DecodeOptions {
        val requestedConfig = request.bitmapConfig
        val config = if (requestedConfig == Bitmap.Config.HARDWARE && !request.allowHardware) Bitmap.Config.ARGB_8888 else requestedConfig
        val networkPolicy = if ((this.target as LoaderOptions).networkObserverEnabled) request.networkCachePolicy else 4
        val allowRgb565: Boolean
        if (request.allowRgb565) {
            allowRgb565 = config != Bitmap.Config.ALPHA_8
        } else {
            allowRgb565 = false
        }
        val width: DimensionValue = size.width
        val undefined = SizeMarker.UNDEFINED
        val scale = if (!width.equals(undefined) && !size.height.equals(undefined)) request.scale else 2
        return DecodeOptions(
            request.context, config, null, size, scale, RequestFlags.allowInexactSize(request), allowRgb565,
            request.premultipliedAlpha, null, request.headers, request.tags, request.parameters,
            request.memoryCachePolicy, request.diskCachePolicy, networkPolicy
        )
    }

    /**
     * Forwards the flag for the host's own page to the host's controller.
     */
    fun setEnabled(enabled: Boolean) {
        val host = this.target as PageHost
        host.controller.setPageFlag(host.page, enabled)
    }

    companion object {
        @JvmField
        var instance: CallbackDispatcher? = null

        /**
         * Creates the shared instance once, from the application context with kind 0, so it takes
         * the sign-in store path and holds no shorter-lived context; later calls return that same
         * object whatever context they pass.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CallbackDispatcher {
            val app = context.applicationContext
            synchronized(CallbackDispatcher::class.java) {
                var instance2 = instance
                if (instance2 == null) {
                    instance2 = CallbackDispatcher(app, 0)
                    instance = instance2
                }
                return (instance2 as CallbackDispatcher)
            }
        }

        @JvmStatic
        fun toIndexSegments(index: IndexMessage): ArrayList<IndexSegment> {
            val list = ArrayList<IndexSegment>()
            for (segment in index.fields() as Iterable<IndexFieldMessage>) {
                val path = DocumentFieldPath.fromServerFormat(segment.fieldPath())
                val arrayConfig = segment.arrayConfig()
                var segmentKind = 2
                if (EnumInts.same(arrayConfig, 2)) {
                    segmentKind = 3
                } else if (segment.order().equals(IndexOrder.ASCENDING)) {
                    segmentKind = 1
                }
                list.add(IndexSegment(segmentKind, path))
            }
            return list
        }

        @JvmStatic
        fun errorResult(request: PictureRequest, throwable: Throwable): ErrorOutcome {
            var drawable: Drawable?
            if (throwable is NullRequestDataException) {
                val defaults = request.defaults
                drawable = defaults.fallback
                if (drawable == null) {
                    drawable = defaults.error
                }
            } else {
                drawable = request.defaults.error
            }
            return ErrorOutcome(drawable, request, throwable)
        }
    }

    @Synchronized
    fun clearPreferences() {
        val store = this.target as SignInStore
        val reentrantLock: ReentrantLock = store.lock
        reentrantLock.lock()
        try {
            store.prefs.edit().clear().apply()
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * For kind 23, an IOException failure of the task is rethrown by getResult. It returns the
     * registration id, or else the unregistered value. If neither exists, an "RST" error becomes
     * INSTANCE_ID_RESET, any other error text is thrown as given, and a bundle with no error gives
     * SERVICE_NOT_AVAILABLE. Every other kind passes the task's token, together with a tenant
     * request only when the auth instance reports a tenant id, to the auth instance for the user's
     * app.
     */
    override fun then(task: Task<Any?>): Any? {
        when (this.kind) {
            23 -> {
                val extras: BaseBundle? = task.getResult(IOException::class.java) as Bundle?

                if (extras == null) {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
                var str = extras.getString("registration_id")
                if (str == null) {
                    str = extras.getString("unregistered")
                    if (str == null) {
                        val str2 = extras.getString("error")
                        if ("RST" == str2) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (str2 != null) {
                            throw IOException(str2)
                        }
                        val length = extras.toString().length
                        StringBuilder(length + 21)
                        Throwable()
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return str
            }
            else -> {
                val tokenResult = task.result as TokenResult
                val auth = FirebaseAuth.getInstance(AppInstance.getInstance((this.target as UserRecord).appName))
                val token = tokenResult.token
                I_2.j(token)
                I_2.f(token)
                val tenantId = auth.h
                val request: TenantRequest?
                if (tenantId != null) {
                    request = TenantRequest(ConfigValue(14))
                    request.tenantId = tenantId
                } else {
                    request = null
                }
                return auth.e.zza(auth.a, request, token)
            }
        }
    }

    override fun onResponse(response: McuReply) {
        when (this.kind) {
            20 -> {
                // The result is stored before the condition is opened, so a thread woken by open
                // sees it.
                val slots = this.target as SharedSlots
                slots.result = response
                (slots.second as ConditionVariable).open()
            }
            25 -> {
                val info = response as BootloaderInfo
                val log = FirmwareUpdater.LOG
                val slots = this.target as SharedSlots
                // For example, mode 5 yields directOrLoader true, revertible true and
                // firmwareLoader false, while mode 7 sets directOrLoader and firmwareLoader but
                // clears revertible. Any value outside 0 to 7 is logged as unknown.
                val mode = info.mode
                val modeName: String = when (mode) {
                    0 -> "Single App"
                    1 -> "Swap Scratch"
                    2 -> "Overwrite-only"
                    3 -> "Swap Without Scratch"
                    4 -> "Direct XIP Without Revert"
                    5 -> "Direct XIP With Revert"
                    6 -> "RAM Loader"
                    7 -> "Firmware Loader"
                    else -> a_2.o(mode, "Unknown (", ")")
                }
                log.info(modeName, info.noDowngrade)
                val currentMode = info.mode
                val directOrLoader = currentMode == 4 || currentMode == 5 || currentMode == 7
                val revertible = currentMode != 4 && currentMode != 7
                val firmwareLoader = currentMode == 7
                FirmwareUpdater.continueUpdate(slots.second as FirmwareUpdater, slots.first as UpdateTarget, directOrLoader, revertible, firmwareLoader)
            }
            else -> {
                val reply = response as UploadReply
                val rc = reply.rc
                val uploader = this.target as ImageUploader
                if (rc == 0) {
                    throw NullPointerException()
                }
                ImageUploader.LOG.warn(rc, "Upload failed: {}")
                McuMgrErrorException(ReturnCodes.fromRc(reply.rc))
                ImageUploader.fail(uploader)
            }
        }
    }

    /**
     * For kind 20 the exception is stored in the first slot before the waiter is released. Kind 25
     * continues the update with the same flags as a mode outside 4, 5 and 7. Every other kind
     * handles an upload error: an MTU error restarts the upload with the reported minimum MTU, or
     * one less when the current MTU already equals it (256 and 256 gives 255); any other failure
     * ends the upload.
     */
    override fun onError(exception: McuMgrException) {
        when (this.kind) {
            20 -> {
                val slots = this.target as SharedSlots
                slots.first = exception
                (slots.second as ConditionVariable).open()
            }
            25 -> {
                val slots = this.target as SharedSlots
                FirmwareUpdater.continueUpdate(slots.second as FirmwareUpdater, slots.first as UpdateTarget, false, true, false)
            }
            else -> {
                if (exception is InsufficientMtuException) {
                    val minimumMtu: Int = exception.a
                    val transfer: TransferBase = this.target as ImageUploader
                    if (transfer.restart(if (transfer.mtu == minimumMtu) minimumMtu - 1 else minimumMtu)) {
                        synchronized(this.target as ImageUploader) {
                            ImageUploader.LOG.error("Could not restart upload: image data or callback is null!")
                            return
                        }
                    }
                }
                ImageUploader.fail(this.target as ImageUploader)
            }
        }
    }

    /**
     * Stores the bitmap in the weak cache together with its computed allocation size.
     */
    override fun set(key: CacheKey, bitmap: Bitmap, extras: Map<*, *>) {
        val size = BitmapSizes.allocationSize(bitmap)
        (this.target as WeakCache).put(key, bitmap, extras, size)
    }

    override fun lookup(key: CacheKey): CachedValue? {
        return null
    }

    override fun trimMemory(level: Int) {
    }

    override fun clearMemory() {
    }

    /**
     * Maps each supertype whose declared classifier's original is a class declaration to its
     * analogue from the adjuster. Supertypes without such a class, or without an analogue, are
     * skipped, and the result is a new list.
     */
    override fun neighbors(item: Any?): Iterable<*> {
        val classDecl = item as ClassDecl
        val adjuster = this.target as BuiltInsAdjuster
        val supertypes: Collection<*> = classDecl.typeConstructor().supertypes()
        val list = ArrayList<Any>()
        for (supertype in supertypes as Iterable<TypeRef>) {
            val classifier = supertype.typeConstructor().declaredClassifier()
            val original = classifier?.original()
            val superClass = if (original is ClassDecl) original else null
            val analogue = if (superClass != null) adjuster.javaAnalogue(superClass) else null
            if (analogue != null) {
                list.add(analogue)
            }
        }
        return list
    }

    /**
     * Returns the project id of the options held inside the target holder.
     */
    override fun get(): Any? {
        val options = (this.target as OptionsHolder).value as AppOptions
        return options.projectId
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun create(algorithm: String): Any? {
        return (this.target as EngineProvider).getEngine(algorithm, null)
    }

    /**
     * A null result matches neither Ok nor NOk. For kind 1, only NOk disables capture, while
     * pending is always cleared. Kinds 13 and 15, and the else function, treat anything other than
     * Ok, including null, as failure.
     */
    override fun onResult(result: CommandStatus?, message: String?) {
        when (this.kind) {
            1 -> {
                val scanViewModel = this.target as ObservationViewModel
                if (result == CommandStatus.NOk) {
                    scanViewModel.captureEnabled = false
                }
                scanViewModel.capturePending = false
            }
            13 -> {
                val activity = this.target as FocusHelperActivity
                if (result == CommandStatus.Ok) {
                    activity.statusMessage.postValue(OneShot("Picture will be saved"))
                } else {
                    activity.statusMessage.postValue(OneShot("Can't save picture for now"))
                }
            }
            15 -> {
                val statusModel = this.target as CaptureStatusModel
                statusModel.busy.postValue(false)
                statusModel.failed.postValue(result != CommandStatus.Ok)
            }
            else -> (this.target as Function1<Boolean?, Any?>).invoke(result == CommandStatus.Ok)
        }
    }

    /**
     * Only kind 13 reacts to the start of a capture, by posting a waiting message; every other
     * kind ignores it.
     */
    override fun onStarted() {
        when (this.kind) {
            1 -> {}
            13 -> (this.target as FocusHelperActivity).statusMessage.postValue(OneShot("Waiting for picture"))
            else -> return
        }
    }

    /**
     * The failure counterpart of onResult: kind 1 disables capture and clears pending, kind 13
     * posts a failure message, kind 15 marks the model idle and failed, and any other kind invokes
     * the target function with false.
     */
    override fun onFailure() {
        when (this.kind) {
            1 -> {
                val scanViewModel = this.target as ObservationViewModel
                scanViewModel.captureEnabled = false
                scanViewModel.capturePending = false
            }
            13 -> {
                (this.target as FocusHelperActivity).statusMessage.postValue(OneShot("Can't get picture for now"))
            }
            15 -> {
                val statusModel = this.target as CaptureStatusModel
                statusModel.busy.postValue(false)
                statusModel.failed.postValue(true)
            }
            else -> (this.target as Function1<Boolean?, Any?>).invoke(false)
        }
    }
}
