/*
 * Groups unrelated helpers. Star groups become flat records, which writeTrajectory then serializes
 * through a TableWriter. Protobuf wire-format readers share a d_2 object: each leaves its decoded
 * int in field a, its long in b or its object in c, and returns the next read offset for the
 * caller to continue from. Override-resolution wrappers check arguments and report nulls through
 * throwNullArgument. Bundle helpers move parcelables between nested "map_state" bundles, and the
 * remaining functions format state, clean observations and send analytics.
 */
package app.util2

import analytics.ArticleOpenSource
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.serial.UniHubCollectionEntry
import com.google.crypto.tink.shaded.protobuf.B_2
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.c0_2
import com.google.crypto.tink.shaded.protobuf.d_2
import com.google.crypto.tink.shaded.protobuf.f0
import com.google.crypto.tink.shaded.protobuf.r0_2
import com.google.crypto.tink.shaded.protobuf.z_2
import com.google.firebase.messaging.FirebaseMessaging
import compactlists.CompactList
import flatwriter.TableWriter
import geo.DistanceCalculator
import geo.GeoFix
import geo.GeoMove
import java.io.Closeable
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.startup.ContextFlowCollector
import observation.ObservationParams
import reflectdescriptors.ClassNode
import reflectdescriptors.PropertyNode
import reflecterrors.OverrideErrorReporter
import reflectimpl.ValueParameterNode
import reflectjava.JavaClassNode
import reflectnames.DeclarationName
import reflectoverrides.OverrideResolver
import reflectreporting.MemberErrorReporter
import reflectscopes.Scope
import reflectscopes.Scopes
import reflectstrategies.CollectingOverrideStrategy
import sequence.SequenceState
import skyflat.FlatStarGroup
import skyflat.FlatStarPoint
import skygroups.StarGroup
import tracking.Analytics

// AppUtils members whose types no file holds yet (the class is in SequenceLog.kt).
        fun AppUtils.Companion.logFormatted(level: LogLevel, from: String, msg: String, vararg args: Any?) {
            // Ordinal 0 does nothing. Higher ordinals run String.format, which throws on a
            // malformed format or missing arguments; ordinal 2 then raises IllegalStateException.
            if (level.ordinal >= 1) {
                String.format(msg, *args)
                if (level.ordinal == 2) {
                    throw IllegalStateException("Trying to log something on level NONE")
                }
            }
        }
        /**
         * These companion extensions only forward to the top-level functions of this file, so any
         * behaviour change belongs there.
         */
        fun AppUtils.Companion.closeSuppressed(closeable: Closeable?, throwable: Throwable?) = app.util2.closeSuppressed(closeable, throwable)
        fun AppUtils.Companion.describeState(state: SequenceState): String = app.util2.describeState(state)
        fun AppUtils.Companion.convertPoints(groups: List<StarGroup>): ArrayList<FlatStarGroup> = Util.convertGroups(groups)
        fun AppUtils.Companion.packPoint(writer: TableWriter, group: FlatStarGroup): Int = writeTrajectory(writer, group)
        fun AppUtils.Companion.trackArticleOpened(entry: UniHubCollectionEntry, source: ArticleOpenSource) = entry.trackArticleOpened(source)


/**
 * Utility object that provides some helpful methods.
 */
object Util {
    /**
     * Converts star groups into flat group records, using each group's position as its order.
     */
    fun convertGroups(constellations: List<StarGroup>): ArrayList<FlatStarGroup> {
        // Each output record takes its list index as order, so the first group gets 0L. A group
        // with no stars gets 0 for minRa, maxRa and minimalMagnitude and an empty path.
        return constellations.mapIndexedTo(ArrayList(constellations.size)) { index, galacticConstellation ->
            val raValues = galacticConstellation.stars.map { it.ra }
            FlatStarGroup()
                .apply {
                    maxRa = 0F
                    minRa = 0F
                    minimalMagnitude = 0F
                    order = 0L
                    thumbnailId = 0
                    path = null
                    // With star ra values 3, 1 and 2, minRa becomes 1 and maxRa becomes 3.
                    minRa = raValues.minOrNull() ?: 0F
                    maxRa = raValues.maxOrNull() ?: 0F
                    // Despite the field name, this stores the largest nbx of the group's stars.
                    minimalMagnitude =
                        galacticConstellation.stars.map { it.nbx }.maxOrNull() ?: 0F
                    order = index.toLong()
                    thumbnailId = galacticConstellation.thumbnailId
                    path = galacticConstellation.stars.map {
                        FlatStarPoint().apply {
                            ra = it.ra
                            dec = it.dec
                            nbt = it.nbt
                            nbx = it.nbx
                        }
                    }.toTypedArray()
                }
        }
    }

    // Merges while keeping first-seen order and dropping duplicates. For example, a list [1, 2]
    // merged with [2, 3] yields a set [1, 2, 3]. An empty second collection returns a unchanged,
    // even when a is null.
    fun <T> mergeCollections(a: Collection<T>?, collection: Collection<T>): Collection<T>? {
        if (collection.isEmpty()) return a
        if (a == null) return collection
        // When a is already a LinkedHashSet it is reused and modified in place, so the caller's
        // own set gains the new elements.
        val merged = if (a is LinkedHashSet<*>) {
            @Suppress("UNCHECKED_CAST")
            a as LinkedHashSet<T>
        } else {
            LinkedHashSet<T>(a)
        }
        merged.addAll(collection)
        return merged
    }
}

/**
 * Builds the parameter map of an observation, adding the telescope metadata when present.
 *
 * @param values The observation to convert.
 */
fun toParamMap(values: ObservationParams): LinkedHashMap<String, Any?> {
    val paramMap =
        linkedMapOf<String, Any?>(
            "ra" to values.ra,
            "dec" to values.dec,
            "nbt" to values.nbt,
            "nbd" to values.nbd,
            "fs" to values.fs,
            "ts" to values.ts,
            "duration" to values.duration,
            "uidTarget" to values.uidTarget,
        )

    // The nested "ts_metadata" map is added only when metadata is non-null, and it comes after the
    // eight base keys in iteration order.
    values.metadata?.let { metadata ->
        paramMap["ts_metadata"] = mapOf(
            "model" to metadata.model,
            "productID" to metadata.productId,
            "isOperator" to metadata.isOperator,
            "ixraNixVersion_extended" to metadata.ixraNixVersionExtended,
            "ixraNixVersion" to metadata.ixraNixVersion,
        )
    }

    return paramMap
}

fun createNamed(name: String): app.value.NameValue = app.value.NameValue(name)

// Collects the members produced by override resolution into an insertion-ordered set.
fun resolveOverrides(
    name: DeclarationName?,
    membersFromSupertypes: Collection<*>?,
    membersFromCurrent: Collection<*>?,
    classDescriptor: ClassNode?,
    errorReporter: OverrideErrorReporter?,
    overridingUtil: OverrideResolver?,
    isStaticContext: Boolean,
): LinkedHashSet<Any?> {
    // The indices select both the parameter name and the method name that throwNullArgument puts
    // in its message. membersFromCurrent is not checked and may reach generateOverrides as null.
    if (name == null) throwNullArgument(12)
    if (membersFromSupertypes == null) throwNullArgument(13)
    if (classDescriptor == null) throwNullArgument(15)
    if (errorReporter == null) throwNullArgument(16)
    if (overridingUtil == null) throwNullArgument(17)
    // This set is handed to the strategy and returned once generateOverrides completes, so it
    // holds whatever the strategy gathered during that single call.
    val harvested = LinkedHashSet<Any?>()
    overridingUtil.generateOverrides(
        name,
        membersFromSupertypes,
        membersFromCurrent,
        classDescriptor,
        CollectingOverrideStrategy(errorReporter, harvested, isStaticContext),
    )
    return harvested
}

fun resolveOverridesForNonStaticMembers(
    name: DeclarationName?,
    membersFromSupertypes: java.util.AbstractCollection<*>?,
    membersFromCurrent: Collection<*>?,
    classDescriptor: ClassNode?,
    errorReporter: OverrideErrorReporter?,
    overridingUtil: OverrideResolver?,
): LinkedHashSet<Any?> {
    // membersFromSupertypes is not checked here. A null value is caught inside resolveOverrides
    // and reported with index 13 under that method's name. The final argument false selects the
    // non-static context.
    if (name == null) throwNullArgument(0)
    if (classDescriptor == null) throwNullArgument(3)
    if (errorReporter == null) throwNullArgument(4)
    if (overridingUtil == null) throwNullArgument(5)
    return resolveOverrides(
        name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false,
    )
}

fun resolveOverridesForStaticMembers(
    name: DeclarationName?,
    membersFromSupertypes: Collection<*>?,
    membersFromCurrent: java.util.AbstractCollection<*>?,
    classDescriptor: JavaClassNode?,
    errorReporter: MemberErrorReporter?,
    overridingUtil: OverrideResolver?,
): LinkedHashSet<Any?> {
    // Indices 6 to 11 make the message name resolveOverridesForStaticMembers. The delegated call
    // passes true for the static context.
    if (name == null) throwNullArgument(6)
    if (membersFromSupertypes == null) throwNullArgument(7)
    if (classDescriptor == null) throwNullArgument(9)
    if (errorReporter == null) throwNullArgument(10)
    if (overridingUtil == null) throwNullArgument(11)
    return resolveOverrides(
        name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true,
    )
}

// Returns the single constructor's parameter with the given name, if the class has exactly one constructor.
fun getAnnotationParameterByName(name: DeclarationName?, annotationClass: ClassNode?): ValueParameterNode? {
    if (name == null) throwNullArgument(19)
    if (annotationClass == null) throwNullArgument(20)
    // Zero constructors or several constructors both give null. Otherwise the first parameter
    // whose name equals the given one is returned.
    val constructors = annotationClass.constructors
    if (constructors.size != 1) return null
    for (parameter in constructors.iterator().next().valueParameters) {
        if (parameter.name == name) return parameter
    }
    return null
}

fun PropertyNode.hasNoGetter(): Boolean = getter == null

fun collectNonEmptyScopes(scopes: ArrayList<Scope?>): CompactList<Scope> {
    val result = CompactList<Scope>()
    for (scope in scopes) {
        // The comparison with Scopes.EMPTY is by reference, so a different empty scope instance is
        // still kept. Input order is preserved.
        if (scope != null && scope !== Scopes.EMPTY) {
            result.add(scope)
        }
    }
    return result
}

// Throws the error for a null @NotNull argument; index 18 stands for a null return value.
fun throwNullArgument(index: Int): Nothing {
    // For example, index 9 gives "classDescriptor" and resolveOverridesForStaticMembers, producing
    // an IllegalArgumentException. Indices 0, 6, 12 and 19 fall to the else branch and name the
    // "name" parameter.
    val format = if (index != 18) "Argument for @NotNull parameter '%s' of %s.%s must not be null"
    else "@NotNull method %s.%s must not return null"
    // Index 18 needs only two format arguments, the class path and "resolveOverrides". That is why
    // its branch below writes nothing into a third slot that does not exist.
    val args = arrayOfNulls<Any>(if (index != 18) 3 else 2)
    args[0] = when (index) {
        1, 7, 13 -> "membersFromSupertypes"
        2, 8, 14 -> "membersFromCurrent"
        3, 9, 15 -> "classDescriptor"
        4, 10, 16 -> "errorReporter"
        5, 11, 17 -> "overridingUtil"
        18 -> "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
        20 -> "annotationClass"
        else -> "name"
    }
    if (index != 18) {
        args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils"
    } else {
        args[1] = "resolveOverrides"
    }
    when (index) {
        6, 7, 8, 9, 10, 11 -> args[2] = "resolveOverridesForStaticMembers"
        12, 13, 14, 15, 16, 17 -> args[2] = "resolveOverrides"
        18 -> {}
        19, 20 -> args[2] = "getAnnotationParameterByName"
        else -> args[2] = "resolveOverridesForNonStaticMembers"
    }
    val message = String.format(format, *args)
    throw if (index != 18) IllegalArgumentException(message) else IllegalStateException(message)
}

fun UniHubCollectionEntry.trackArticleOpened(source: ArticleOpenSource) {
    // The "presentation" property is "fullscreen" or "sheet", depending on isFullscreen.
    Analytics.track("article_opened", mapOf(
        "article_id" to id,
        "article_slug" to slug,
        "collection" to collection.value,
        "device_type" to deviceType.value,
        "presentation" to if (isFullscreen) "fullscreen" else "sheet",
        "source" to source.value
    ))
}

fun parseMessage(message: Any, schema: c0_2<Any>, bytes: ByteArray, position: Int, limit: Int, registry: d_2): Int {
    // A length prefix below 0x80 fits in one byte and is read directly. For example, 0x05 gives
    // length 5 and the message spans position+1 up to position+6. A negative byte means more
    // length bytes follow and are decoded by readVarint32Slow.
    var from = position + 1
    var length = bytes[position].toInt()
    if (length < 0) {
        from = readVarint32Slow(length, bytes, from, registry)
        length = registry.a
    }
    // The length must be non-negative and must fit before limit, not merely before the end of the
    // array.
    if (length < 0 || length > limit - from) throw InvalidProtocolBufferException.g()
    val end = from + length
    schema.b(message, bytes, from, end, registry)
    // The parsed message is left in registry.c. The return value is the offset just past its
    // bytes.
    registry.c = message
    return end
}

fun ObservationParams.cleanNanValues(): ObservationParams {
    // NaN ra and dec become null, while NaN fs and duration become 0.0. Null values stay null
    // because isNaN() == true is false for them. The other fields are copied as they are.
    return ObservationParams(
        ra = if (ra?.isNaN() == true) null else ra,
        dec = if (dec?.isNaN() == true) null else dec,
        nbt = nbt,
        nbd = nbd,
        fs = if (fs?.isNaN() == true) 0.0 else fs,
        ts = ts,
        duration = if (duration?.isNaN() == true) 0.0 else duration,
        uidTarget = uidTarget,
        metadata = metadata,
    )
}

fun describeState(state: SequenceState): String {
    // For example, uid 255, 3 of 10 placed, cursor 0, seq 7, flags 2 and tourRef "abc" give "id
    // 0x000000FF · 3/10 in place · cursor #1 · seq 7 · transfer open · tour_ref 'abc'".
    val trackingId = if (state.hasList) {
        val uidHex = String.format("0x%08X", state.uid)
        val lowInt = state.placedCount.toString()
        val highInt = state.totalCount.toString()
        // The cursor is shown one-based, and a null cursor is labelled "splash".
        val cursorLabel = state.cursor?.let { "cursor #${it.toInt() + 1}" } ?: "splash"
        val seqPart = state.seq.toString()
        val transfer = if ((state.flags and 2) != 0) " · transfer open" else ""
        // An empty or null tourRef adds nothing to the text.
        val tourRef = state.tourRef?.takeIf { it.isNotEmpty() }?.let { " · tour_ref '$it'" } ?: ""
        "id $uidHex · $lowInt/$highInt in place · $cursorLabel · seq $seqPart$transfer$tourRef"
    } else {
        "no list · seq ${state.seq}"
    }
    return trackingId
}

fun writeTrajectory(writer: TableWriter, constellation: FlatStarGroup): Int {
    val pathOffsets = IntArray(constellation.path.size)
    // The point tables and their vector are all finished before the outer table starts, and the
    // outer table refers to the vector through the offset that createVector returns. A null node
    // leaves its offset slot at 0.
    constellation.path.forEachIndexed { index, node ->
        if (node == null) return@forEachIndexed
        writer.startTable(4)
        writer.addFloat(0, node.dec, 0.0)
        writer.addFloat(1, node.ra, 0.0)
        writer.addFloat(2, node.nbt, 0.0)
        writer.addFloat(3, node.nbx, 0.0)
        pathOffsets[index] = writer.endTable()
    }
    val pathOffset = writer.createVector(pathOffsets)
    writer.startTable(6)
    // Slot 0 holds maxRa and slot 1 holds minRa, the reverse of the declaration order, so readers
    // must use the same slot numbers.
    writer.addFloat(1, constellation.minRa, 0.0)
    writer.addFloat(0, constellation.maxRa, 0.0)
    writer.addFloat(2, constellation.minimalMagnitude, 0.0)
    writer.addInt(3, constellation.order.toInt(), 0)
    // Here the value comes before the slot, unlike the other add calls. toByte keeps only the low
    // 8 bits, so a thumbnailId of 300 is stored as 44.
    writer.addByte(constellation.thumbnailId.toByte(), 4)
    writer.addOffset(5, pathOffset)
    return writer.endTable()
}

/**
 * Needs eight readable bytes from offset, or the array access throws.
 */
fun readLongLE(buf: ByteArray, offset: Int): Long {
    var i = 0
    var pos = offset
    var result = 0L
    while (i < 8) {
        // Masking with 255 stops a negative byte from spreading sign bits. A byte 0xFF adds 255
        // rather than -1. Byte i lands at bit 8*i, so bytes 01 02 00 00 00 00 00 00 give 513.
        result = result or ((buf[pos].toLong() and 255L) shl (i * 8))
        i++
        pos++
    }
    return result
}

/**
 * This is the same little-endian assembly over four bytes. For example, FF 00 00 00 gives 255.
 */
fun readIntLE(buf: ByteArray, offset: Int): Int {
    var i = 0
    var pos = offset
    var result = 0
    while (i < 4) {
        result = result or ((buf[pos].toInt() and 255) shl (i * 8))
        i++
        pos++
    }
    return result
}

/**
 * The caller has already read firstByte and found its high bit set. Each following byte adds 7
 * bits until a byte with a clear high bit ends the number. For example, first byte 0xAC followed
 * by 0x02 gives 44 | (2 shl 7) = 300 in registry.a, and the returned offset is past both bytes.
 */
fun readVarint32Slow(firstByte: Int, data: ByteArray, pos: Int, registry: d_2): Int {
    var result = firstByte and 0x7F
    var readPos = pos
    val secondByte = data[readPos++].toInt()
    if (secondByte >= 0) {
        registry.a = result or (secondByte shl 7)
        return readPos
    }
    result = result or ((secondByte and 0x7F) shl 7)
    val thirdByte = data[readPos++].toInt()
    if (thirdByte >= 0) {
        registry.a = result or (thirdByte shl 14)
        return readPos
    }
    result = result or ((thirdByte and 0x7F) shl 14)
    val fourthByte = data[readPos++].toInt()
    if (fourthByte >= 0) {
        registry.a = result or (fourthByte shl 21)
        return readPos
    }
    result = result or ((fourthByte and 0x7F) shl 21)
    val fifthByte = data[readPos++].toInt()
    // Bits from the fifth byte above bit 31 are shifted out of the Int, so only its low 4 bits
    // count.
    if (fifthByte >= 0) {
        registry.a = result or (fifthByte shl 28)
        return readPos
    }
    result = result or ((fifthByte and 0x7F) shl 28)
    // Skip the remaining bytes of an over-long varint
    while (data[readPos++] < 0) {
    }
    // The returned offset points past every byte of the varint, including any skipped ones.
    registry.a = result
    return readPos
}

fun closeSuppressed(closeable: Closeable?, throwable: Throwable?) {
    // With no pending throwable, an exception from close propagates to the caller. With a pending
    // throwable, the close failure is attached to it as suppressed and is not thrown here, so the
    // original stays the primary error.
    if (closeable == null) return
    if (throwable == null) {
        closeable.close()
        return
    }
    try {
        closeable.close()
    } catch (closeException: Throwable) {
        throwable.addSuppressed(closeException)
    }
}

fun Bundle.copyMapOptions(other: Bundle) {
    // Only the three parcelables stored in this bundle's "map_state" are copied, into other's
    // "map_state". "position" and the low-bit ambient flag are copied as top-level keys. Keys that
    // are absent are skipped.
    getParcelableFromMapState(this, "MapOptions")
        ?.let { putParcelableInMapState(other, "MapOptions", it) }
    getParcelableFromMapState(this, "StreetViewPanoramaOptions")
        ?.let { putParcelableInMapState(other, "StreetViewPanoramaOptions", it) }
    getParcelableFromMapState(this, "camera")
        ?.let { putParcelableInMapState(other, "camera", it) }
    if (containsKey("position")) {
        other.putString("position", getString("position"))
    }
    if (containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
        other.putBoolean(
            "com.google.android.wearable.compat.extra.LOWBIT_AMBIENT",
            getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false),
        )
    }
}

fun getParcelableFromMapState(bundle: Bundle, key: String): Parcelable? {
    val classLoader = AppUtils::class.java.classLoader
    com.google.android.gms.common.internal.I_2.j(classLoader)
    // Both the outer and the nested bundle get this class's loader before reading, so the stored
    // parcelables unmarshal through it. A missing "map_state" bundle gives null.
    bundle.classLoader = classLoader
    val mapStateBundle = bundle.getBundle("map_state") ?: return null
    mapStateBundle.classLoader = classLoader
    return mapStateBundle.getParcelable(key)
}

fun putParcelableInMapState(bundle: Bundle, key: String, value: Parcelable) {
    val classLoader = AppUtils::class.java.classLoader
    com.google.android.gms.common.internal.I_2.j(classLoader)
    bundle.classLoader = classLoader
    // A missing "map_state" bundle is created here. Writing it back with putBundle ensures that a
    // newly created one is actually stored in the outer bundle.
    val mapStateBundle = bundle.getBundle("map_state") ?: Bundle()
    mapStateBundle.classLoader = classLoader
    mapStateBundle.putParcelable(key, value)
    bundle.putBundle("map_state", mapStateBundle)
}

fun computeScale(width: Int, height: Int, viewportWidth: Int, viewportHeight: Int, contentScale: ScaleMode): Double {
    val x = viewportWidth.toDouble() / width
    val y = viewportHeight.toDouble() / height
    // Crop takes the larger ratio so the content covers the viewport, and Fit takes the smaller so
    // it fits inside. For content 200x100 in a 100x100 viewport, x is 0.5 and y is 1.0, so Crop
    // gives 1.0 and Fit gives 0.5. A zero width or height yields Infinity or NaN rather than an
    // exception, because the division is on Double.
    val factor = when (contentScale) {
        ScaleMode.Crop -> maxOf(x, y)
        ScaleMode.Fit -> minOf(x, y)
    }
    return factor
}

fun readBytes(bytes: ByteArray, position: Int, registry: d_2): Int {
    // The length varint is read first. Its value must be non-negative and must fit within the
    // whole array; this function has no limit parameter.
    val pos = readVarint32(bytes, position, registry)
    val length = registry.a
    if (length < 0) throw InvalidProtocolBufferException.e()
    if (length > bytes.size - pos) throw InvalidProtocolBufferException.g()
    // An empty field gets j_2.b without touching the array. Otherwise j_2.e receives the start
    // offset and length, and the result lands in registry.c.
    if (length == 0) {
        registry.c = com.google.crypto.tink.shaded.protobuf.j_2.b
        return pos
    }
    registry.c = com.google.crypto.tink.shaded.protobuf.j_2.e(pos, length, bytes)
    return pos + length
}

fun readMessageList(
    schema: c0_2<Any>,
    tag: Int,
    bytes: ByteArray,
    position: Int,
    limit: Int,
    list: B_2<Any>,
    registry: d_2,
): Int {
    // The caller has already consumed the first element's tag, so the first message is parsed
    // immediately.
    val first = schema.newInstance()
    var pos = parseMessage(first, schema, bytes, position, limit, registry)
    schema.makeImmutable(first)
    registry.c = first
    list.add(first)
    // Each pass reads the next tag. If it is a different tag, the loop stops and returns pos from
    // before that tag, so the caller reads it again. Every message is made immutable before it
    // joins the list, and registry.c ends up holding the last one.
    while (pos < limit) {
        val next = readVarint32(bytes, pos, registry)
        if (tag != registry.a) {
            break
        }
        val message = schema.newInstance()
        pos = parseMessage(message, schema, bytes, next, limit, registry)
        schema.makeImmutable(message)
        registry.c = message
        list.add(message)
    }
    return pos
}

fun readString(bytes: ByteArray, position: Int, registry: d_2): Int {
    val pos = readVarint32(bytes, position, registry)
    // A length past the end of the array is not checked here. It surfaces from the String
    // constructor as an IndexOutOfBoundsException instead of InvalidProtocolBufferException.
    val length = registry.a
    if (length < 0) throw InvalidProtocolBufferException.e()
    if (length == 0) {
        registry.c = ""
        return pos
    }
    registry.c = String(bytes, pos, length, com.google.crypto.tink.shaded.protobuf.C_2.a)
    return pos + length
}

fun readUtf8String(bytes: ByteArray, position: Int, registry: d_2): Int {
    val pos = readVarint32(bytes, position, registry)
    val length = registry.a
    if (length < 0) throw InvalidProtocolBufferException.e()
    if (length == 0) {
        registry.c = ""
        return pos
    }
    // Decoding goes through r0_2.a.l rather than the String constructor used in readString. An
    // empty field still gives "".
    registry.c = r0_2.a.l(bytes, pos, length)
    return pos + length
}

// Reads one unknown field of the given wire type and stores it in unknownFields.
fun readUnknownField(
    tag: Int,
    bytes: ByteArray,
    position: Int,
    limit: Int,
    unknownFields: f0,
    registry: d_2,
): Int {
    // A tag whose field number, held in the bits above the low three, is zero is rejected.
    if (tag ushr 3 == 0) throw InvalidProtocolBufferException.a()
    // The low three bits give the protobuf wire type: 0 is varint, 1 is fixed 64-bit, 2 is
    // length-delimited, 3 is group start and 5 is fixed 32-bit. An end-group tag on its own (type
    // 4) reaches else and throws.
    when (tag and 7) {
        0 -> {
            val end = readVarint64(bytes, position, registry)
            unknownFields.d(tag, registry.b)
            return end
        }
        1 -> {
            // The fixed-width branches do not compare against limit. Too few bytes cause an array
            // index exception.
            unknownFields.d(tag, readLongLE(bytes, position))
            return position + 8
        }
        2 -> {
            val pos = readVarint32(bytes, position, registry)
            val length = registry.a
            if (length < 0) throw InvalidProtocolBufferException.e()
            if (length > bytes.size - pos) throw InvalidProtocolBufferException.g()
            if (length == 0) {
                unknownFields.d(tag, com.google.crypto.tink.shaded.protobuf.j_2.b)
            } else {
                unknownFields.d(tag, com.google.crypto.tink.shaded.protobuf.j_2.e(pos, length, bytes))
            }
            return pos + length
        }
        3 -> {
            val group = f0.c()
            // The end tag keeps the field number and swaps in wire type 4. For example, the start
            // tag 43 for field 5 expects the end tag 44.
            val endGroupTag = (tag and 7.inv()) or 4
            var lastTag = 0
            var pos = position
            // Nested fields are read recursively into their own group until the matching end tag
            // appears. Running out of input first throws, and the returned offset lies just past
            // the end tag.
            while (pos < limit) {
                pos = readVarint32(bytes, pos, registry)
                lastTag = registry.a
                if (lastTag == endGroupTag) {
                    break
                }
                pos = readUnknownField(lastTag, bytes, pos, limit, group, registry)
            }
            if (pos > limit || lastTag != endGroupTag) throw InvalidProtocolBufferException.f()
            unknownFields.d(tag, group)
            return pos
        }
        5 -> {
            unknownFields.d(tag, readIntLE(bytes, position))
            return position + 4
        }
        else -> throw InvalidProtocolBufferException.a()
    }
}

/**
 * Bytes below 0x80 are the whole value, which is the common case. Longer encodings continue in
 * readVarint32Slow with the first byte.
 */
fun readVarint32(buf: ByteArray, position: Int, state: d_2): Int {
    val next = position + 1
    val b = buf[position].toInt()
    if (b >= 0) {
        state.a = b
        return next
    }
    return readVarint32Slow(b, buf, next, state)
}

fun readVarint32List(tag: Int, bytes: ByteArray, position: Int, limit: Int, list: B_2<*>, registry: d_2): Int {
    // The list must actually be a z_2, or the cast throws ClassCastException. As in
    // readMessageList, the first value's tag has already been read, and a different tag stops the
    // loop without being consumed.
    val intList = list as z_2
    var pos = readVarint32(bytes, position, registry)
    intList.addInt(registry.a)
    while (pos < limit) {
        val next = readVarint32(bytes, pos, registry)
        if (tag != registry.a) {
            break
        }
        pos = readVarint32(bytes, next, registry)
        intList.addInt(registry.a)
    }
    return pos
}

/**
 * The same 7-bit little-endian grouping as the 32-bit reader, accumulated into a Long and left in
 * state.b. For example, 0xAC followed by 0x02 gives 300. The loop has no byte count limit and
 * stops only at a byte with its high bit clear.
 */
fun readVarint64(buf: ByteArray, position: Int, state: d_2): Int {
    var pos = position + 1
    val first = buf[position].toLong()
    if (first >= 0L) {
        state.b = first
        return pos
    }
    var b = buf[pos++]
    var j = (first and 0x7FL) or ((b.toInt() and 0x7F).toLong() shl 7)
    var shift = 7
    while (b < 0) {
        b = buf[pos++]
        shift += 7
        j = j or ((b.toInt() and 0x7F).toLong() shl shift)
    }
    state.b = j
    return pos
}
