/*
 * Collects unrelated helpers used across the maps app. The three UTF-8 decoders each write decoded
 * characters into a caller's char array. Two camera functions depend on the shared
 * cameraUpdateFactory field being set first, and they turn a camera position or target into a
 * wrapped binder stub. The sRGB conversion pair feeds interpolateColor. The remaining code covers
 * list construction and searching, mapping between Kotlin and Java classes, and reading descriptor
 * or protobuf metadata.
 */
package app.maps.util

import android.content.Context
import android.os.RemoteException
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import binder.CameraUpdateStub
import buffers.ChunkBuffer
import builtins.BuiltIns
import app.util2.CameraUpdateFactoryProxy
import checks.RangeUtils
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.maps.android.compose.MapApplier
import declarations.ParameterDeclaration
import descriptors.CallableDescriptor
import descriptors.ClassifierDescriptor
import finder.PropertyFinder
import app.logging.MapHelpers
import app.holder.ValueHolder
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import jvm.JvmProtoBuf
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import app.ui.compose3.ComposableLambdaAliases
import app.ui.compose3.LabelStyle
import protobuf.metadata.ProtoFunction
import app.astro.ObjectType
import naming.NameResolver
import resolution.DescriptorKindFilter
import resolution.DescriptorScope
import resolution.NameFilters
import resolve.DescriptorUtils
import scope.ClassMemberScope
import app.data.geo.SearchQuery
import signatures.JvmPropertySignature
import substitution.TypeSubstitution
import support.ExtensionUtils
import threads.IidThreadFactory
import types.ZoomEvent

/**
 * Shared, mutable and initially null; both camera-update builders read it on every call and fail
 * inside checkNotNull until something assigns it.
 */
@JvmField
var cameraUpdateFactory: CameraUpdateFactoryProxy? = null

/**
 * Blocks until the future completes, even across interrupts; an ExecutionException from the task
 * propagates unchanged.
 */
@Throws(ExecutionException::class)
fun getUninterruptibly(future: Future<*>): Any? {
    var interrupted = false
    try {
        while (true) {
            try {
                return future.get()
            } catch (e: InterruptedException) {
                // Retry
                interrupted = true
            }
        }
    } finally {
        // The interrupt is swallowed while waiting, then restored here so callers still observe
        // the thread's interrupted status.
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}

/**
 * Writes a surrogate pair into chars[index] and chars[index + 1], so the array needs room for two
 * chars. Example: F0 9F 98 80 gives codepoint 0x1F600, high unit (0x1F600 ushr 10) + 0xD7C0 =
 * 0xD83D, and low unit 0xDC00 + 0x200 = 0xDE00.
 */
fun decodeUtf8FourBytes(byte1: Byte, byte2: Byte, byte3: Byte, byte4: Byte, chars: CharArray, index: Int) {
    // Checks in an optimized form that the leading byte is valid and 1 <= plane <= 16.
    if (isNotTrailingUtf8Byte(byte2) ||
        (((byte1.toInt() shl 28) + (byte2 + 0x70)) shr 30) != 0 ||
        isNotTrailingUtf8Byte(byte3) ||
        isNotTrailingUtf8Byte(byte4)) {
        throw IllegalArgumentException("Invalid UTF-8")
    }
    // Takes the low 3 bits of the lead byte and 6 payload bits from each trailing byte.
    val codepoint = ((byte1.toInt() and 0x07) shl 18) or
            ((byte2.toInt() and 0x3F) shl 12) or
            ((byte3.toInt() and 0x3F) shl 6) or
            ((byte4.toInt() and 0x3F))
    chars[index] = ((codepoint ushr 10) + 0xD7C0).toChar()
    chars[index + 1] = (('\udc00'.code + (codepoint and 0x03FF)).toChar())
}

/**
 * Writes a single char. Example: E2 82 AC yields (0x2 shl 12) or (0x02 shl 6) or 0x2C = 0x20AC.
 */
fun decodeUtf8ThreeBytes(byte1: Byte, byte2: Byte, byte3: Byte, chars: CharArray, index: Int) {
    // Check if trailing byte positions 1 and 2 are valid.
    if (isNotTrailingUtf8Byte(byte2) ||
        (byte1 == 0xE0.toByte() && byte2 < 0xA0.toByte()) ||
        (byte1 == 0xED.toByte() && byte2 >= 0xA0.toByte()) ||
        isNotTrailingUtf8Byte(byte3)) {
        throw IllegalArgumentException("Invalid UTF-8")
    }
    chars[index] = (((byte1.toInt() and 0x0F) shl 12) or
            ((byte2.toInt() and 0x3F) shl 6) or
            (byte3.toInt() and 0x3F)).toChar()
}

fun decodeUtf8TwoBytes(byte1: Byte, byte2: Byte, chars: CharArray, index: Int) {
    // Bytes are signed here, so 0xC2.toByte() is -62, and leads 0x80 to 0xC1 (-128 to -63) compare
    // below it.
    if (byte1 < 0xC2.toByte()) {
        // Bytes 0x80 - 0xC1 are all considered invalid.
        throw IllegalArgumentException("Invalid UTF-8: Illegal leading byte in 2 bytes utf")
    }
    if (isNotTrailingUtf8Byte(byte2)) {
        throw IllegalArgumentException("Invalid UTF-8: Illegal trailing byte in 2 bytes utf")
    }
    // Example: C3 A9 gives (0x03 shl 6) or 0x29 = 0xE9.
    chars[index] = (((byte1.toInt() and 0x1F) shl 6) or (byte2.toInt() and 0x3F)).toChar()
}

/**
 * Trailing bytes 0x80 to 0xBF are -128 to -65 as signed bytes, so any value above -65 is not a
 * continuation byte.
 */
fun isNotTrailingUtf8Byte(b: Byte) = b > -0x41

/**
 * Returns an immutable list containing only the specified [element].
 */
fun <T> listOf(element: T): List<T> = Collections.singletonList(element)

/**
 * Returns a list containing the specified [elements].
 */
fun <T> listOfElements(vararg elements: T?): List<T?> = if (elements.isNotEmpty()) elements.asList() else emptyList()

/**
 * A null element yields an empty list rather than a list holding null.
 */
fun <T : Any> listOfNullable(element: T?): List<T?> = if (element != null) listOf(element) else emptyList()

fun ObjectType.resolveStringResource(context: Context): String {
    // getIdentifier returns 0 when no string resource is named after the label, and the raw label
    // is then returned unchanged.
    val resId = context.resources.getIdentifier(label, "string", context.packageName)
    return if (resId != 0) context.getString(resId) else label
}

fun SearchQuery.resolveLocalizedText(context: Context): String {
    // Same lookup by resourceName; a missing resource falls back to the stored text.
    val id = context.resources.getIdentifier(resourceName, "string", context.packageName)
    return if (id != 0) context.getString(id) else text
}

fun createMarkdownComponents(
    blockQuote: ComposableLambda = ComposableLambdaAliases.blockQuote,
    horizontalRule: ComposableLambda = ComposableLambdaAliases.horizontalRule,
    checkbox: ComposableLambda = ComposableLambdaAliases.checkbox
): LabelStyle {
    // LabelStyle takes its 21 lambdas by position, so this order must match the constructor
    // exactly; only block quote, horizontal rule and checkbox can be replaced by callers.
    return LabelStyle(
        ComposableLambdaAliases.text,
        ComposableLambdaAliases.eol,
        ComposableLambdaAliases.codeFence,
        ComposableLambdaAliases.codeBlock,
        ComposableLambdaAliases.heading1,
        ComposableLambdaAliases.heading2,
        ComposableLambdaAliases.heading3,
        ComposableLambdaAliases.heading4,
        ComposableLambdaAliases.heading5,
        ComposableLambdaAliases.heading6,
        ComposableLambdaAliases.setextHeading1,
        ComposableLambdaAliases.setextHeading2,
        blockQuote,
        ComposableLambdaAliases.paragraph,
        ComposableLambdaAliases.orderedList,
        ComposableLambdaAliases.unorderedList,
        ComposableLambdaAliases.image,
        ComposableLambdaAliases.linkDefinition,
        horizontalRule,
        ComposableLambdaAliases.table,
        checkbox
    )
}

/**
 * Copies the varargs into a new ArrayList, so later mutation of the result does not touch the
 * argument array.
 */
fun mutableListOfElements(vararg elements: Any?): ArrayList<Any?> = if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())

fun arrayListOf(vararg elements: Any?): ArrayList<Any?> = if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())

fun createIidExecutor(): ThreadPoolExecutor {
    // With a core size of 0 and an unbounded queue, the pool runs at most one worker, so tasks
    // execute one at a time in submission order. That worker exits after 30 idle seconds.
    return ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(), IidThreadFactory("firebase-iid-executor"))
}

/**
 * Marshals the position into the parcel obtained from the factory and issues call code 7. It then
 * wraps the returned binder in a ValueHolder. A RemoteException is rethrown as the unchecked
 * RuntimeRemoteException.
 */
fun newCameraUpdateFromPosition(position: CameraPosition): ValueHolder {
    Preconditions.checkNotNull(position, "cameraPosition must not be null")
    try {
        val factory = Preconditions.checkNotNull<CameraUpdateFactoryProxy>(cameraUpdateFactory, "CameraUpdateFactory is not initialized")
        val data = factory.zza()
        zzc.zze(data, position)
        val reply = factory.zzJ(7, data)
        val stub = CameraUpdateStub.asInterface(reply.readStrongBinder())
        // The binder is read before recycling, since the reply parcel must not be used after it is
        // recycled.
        reply.recycle()
        return ValueHolder(stub)
    } catch (e: RemoteException) {
        throw RuntimeRemoteException(e)
    }
}

fun newLatLngZoom(latLng: LatLng, zoom: Float): ValueHolder {
    Preconditions.checkNotNull(latLng, "latLng must not be null")
    try {
        val factory = Preconditions.checkNotNull<CameraUpdateFactoryProxy>(cameraUpdateFactory, "CameraUpdateFactory is not initialized")
        val data = factory.zza()
        // The LatLng is written before the zoom float; the receiving side reads them in this
        // order.
        zzc.zze(data, latLng)
        data.writeFloat(zoom)
        val reply = factory.zzJ(9, data)
        val stub = CameraUpdateStub.asInterface(reply.readStrongBinder())
        reply.recycle()
        return ValueHolder(stub)
    } catch (e: RemoteException) {
        throw RuntimeRemoteException(e)
    }
}

/**
 * Returns an empty list for an empty list, a singleton list for a list of one element,
 * and this list otherwise.
 */
fun <T> List<T>.normalizeSingletonList(): List<T> {
    return when (this.size) {
        0 -> emptyList()
        // Wraps the single element in an immutable singleton list; lists with two or more elements
        // are returned as the same instance.
        1 -> listOf(this[0])
        else -> this
    }
}

/**
 * The start index is fixed at 0. A negative toIndex throws IllegalArgumentException, and toIndex
 * may equal size but not exceed it.
 */
fun checkFromToIndex(size: Int, toIndex: Int) {
    if (toIndex < 0) {
        throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($toIndex).")
    }
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

fun throwCountOverflow() {
    throw ArithmeticException("Count overflow has happened.")
}

fun throwIndexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}

fun loadClassOrNull(loader: ClassLoader?, fqName: String): Class<*>? {
    return try {
        // Passing false means static initializers do not run; only ClassNotFoundException is
        // turned into null.
        Class.forName(fqName, false, loader)
    } catch (e: ClassNotFoundException) {
        null
    }
}

fun srgbToLinear(value: Float): Float {
    // Converts an sRGB-encoded channel in 0..1 to linear light. Example: 0.5 becomes ((0.555) /
    // 1.055)^2.4, about 0.214.
    if (value <= 0.04045f) {
        return value / 12.92f
    }
    return Math.pow(((value + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
}

@Composable
fun MapEffect(context: Context, block: suspend CoroutineScope.(GoogleMap) -> Unit) {
    // The cast succeeds only when this runs inside a map's composition, where the applier is a
    // MapApplier. The map is captured at composition time.
    val map = (currentComposer.applier as MapApplier).map
    // Keyed on context, the block is cancelled and relaunched when context changes, and cancelled
    // when it leaves composition.
    LaunchedEffect(context) {
        block(map)
    }
}

fun linearToSrgb(value: Float): Float {
    // Inverse of srgbToLinear. Example: 0.214 gives 0.214^(1/2.4) * 1.055 - 0.055, about 0.5.
    if (value <= 0.0031308f) {
        return value * 12.92f
    }
    return (Math.pow(value.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
}

/**
 * comparison must return negative when an element sorts before the target, and the list must be
 * sorted that way within [0, toIndex). It returns the match index or -(insertion point + 1).
 * Example: searching [1, 3, 5] for 4 moves low to 2, then high to 1, and returns -3.
 */
fun <T> List<T>.binarySearchByIndex(toIndex: Int = this.size, comparison: (T) -> Int): Int {
    checkFromToIndex(size, toIndex)

    var low = 0
    var high = toIndex - 1

    while (low <= high) {
        // The unsigned shift keeps the midpoint correct even if low + high exceeds Int.MAX_VALUE.
        val mid = (low + high) ushr 1
        val midVal = get(mid)
        val cmp = comparison(midVal)

        when {
            cmp < 0 -> low = mid + 1
            cmp > 0 -> high = mid - 1
            else -> return mid
        }
    }

    return (-(low + 1))
}

/**
 * compareValues orders null before any non-null value, so nulls must sit at the front of the
 * sorted list.
 */
fun <T : Comparable<T>> List<T?>.binarySearchComparable(element: T?): Int {
    checkFromToIndex(size, size)

    var low = 0
    var high = size - 1

    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = this[mid]
        val cmp = compareValues(midVal, element)

        when {
            cmp < 0 -> low = mid + 1
            cmp > 0 -> high = mid - 1
            else -> return mid // key found
        }
    }
    return -(low + 1) // key not found
}

fun finishOrEmpty(chunkBuffer: ChunkBuffer): ChunkBuffer {
    // Compacts and marks the buffer finished before checking its size. When nothing remains, the
    // shared EMPTY instance is returned instead of this buffer.
    chunkBuffer.compact()
    chunkBuffer.isFinished = true

    return if (chunkBuffer.size > 0) chunkBuffer else ChunkBuffer.EMPTY
}

fun Long.toByteExact(): Byte {
    // The arithmetic shift accepts only 0..255; negative values keep sign bits and fail. Example:
    // 200 passes and toByte gives -56.
    RangeUtils.checkArgument(this, "out of range: %s", (this shr 8) == 0L)
    return toByte()
}

fun List<ZoomEvent>.copyValueParameters(
    oldValueParameters: Collection<ParameterDeclaration>,
    newOwner: CallableDescriptor
): ArrayList<ParameterDeclaration> {
    // zip stops at the shorter input, so the result has min(types, old parameters) entries.
    val pairs = this.zip(oldValueParameters)
    // Each copy keeps the old parameter's index, name, annotations, flags and source, but takes
    // its type from this list and its owner from newOwner. A vararg element type is recomputed
    // only when the old parameter had one.
    return pairs.mapTo(ArrayList(pairs.size)) { (type, oldParameter) ->
        ParameterDeclaration(
            newOwner, null, oldParameter.index, oldParameter.getAnnotations(),
            oldParameter.getName(), type, oldParameter.hasDefaultValue(),
            oldParameter.isCrossinline,
            oldParameter.isNoinline,
            if (oldParameter.varargElementType != null)
                TypeSubstitution.create(newOwner)
                    .toSubstitutor()
                    .substitute(type)
            else
                null,
            oldParameter.getSource()
        )
    }
}

fun newChunkBuffer(): ChunkBuffer {
    return ChunkBuffer(10)
}

/** Doubles the contents of [block]. */
fun gfDoubleBlock(block: ByteArray): ByteArray {
    // Treats the 16 bytes as one big-endian value shifted left by one bit. Example: only byte 15 =
    // 0x01 gives byte 15 = 0x02, while byte 0 = 0x80 with all else 0 gives all zeros and then
    // ret[15] = 0x87.
    if (block.size != 16) throw IllegalArgumentException("value must be a block.")
    val ret = ByteArray(16)
    var b: Int
    var overflow = false // shift every byte left, carrying in the top bit of the next byte
    for (i in 0..15) {
        b = (block[i].toInt() shl 1) and 0xFE // shift byte left
        ret[i] = (ret[i] + b).toByte()  // add this byte
        if (i < 15) {
            // The masked shift leaves bit 0 clear, so adding the carried bit never disturbs the
            // other bits.
            ret[i] = (ret[i] + ((block[i + 1].toInt() shr 7) and 0x1).toByte()).toByte() // add top bit from next byte
        } else {
            overflow = if ((block[0].toInt() shr 7) and 0x1 == 0) false else true // if top bit of first byte, set overflow to true
        }
    }
    // if the top bit of the first byte was set, xor the final byte with 0x87
    if (overflow) ret[15] =
        (ret[15].toInt() xor 0x87).toByte()
    return ret
}

fun interpolateColor(fraction: Float, start: Int, end: Int): Int {
    // These shortcuts also make out-of-range fractions clamp to the endpoints.
    if (start == end) return start
    if (fraction <= 0f) return start
    if (fraction >= 1f) return end

    // Alpha is interpolated directly, while RGB channels are converted to linear light,
    // interpolated, and converted back.
    val sa = (start ushr 24 and 0xFF) / 255f
    val sr = srgbToLinear((start ushr 16 and 0xFF) / 255f)
    val sg = srgbToLinear((start ushr 8 and 0xFF) / 255f)
    val sb = srgbToLinear((start and 0xFF) / 255f)
    val ea = (end ushr 24 and 0xFF) / 255f
    val er = srgbToLinear((end ushr 16 and 0xFF) / 255f)
    val eg = srgbToLinear((end ushr 8 and 0xFF) / 255f)
    val eb = srgbToLinear((end and 0xFF) / 255f)

    val a = ((ea - sa) * fraction) + sa
    val r = ((er - sr) * fraction) + sr
    val g = ((eg - sg) * fraction) + sg
    val b = ((eb - sb) * fraction) + sb

    // Example: black to white at 0.5 interpolates linear 0.5, which returns as about 0.735 sRGB,
    // roughly 188 rather than 128.
    val ro = linearToSrgb(r) * 255f
    val go = linearToSrgb(g) * 255f
    val bo = linearToSrgb(b) * 255f

    // Infix calls associate left to right, so each shifted channel is ORed into the packed ARGB
    // int in turn.
    return (a * 255f).roundToInt() shl 24 or
            (ro.roundToInt() shl 16) or
            (go.roundToInt() shl 8) or
            bo.roundToInt()
}

fun compareDoubles(a: Double, b: Double): Int {
    if (a < b) return -1
    if (a > b) return 1

    // Treats -0.0 and 0.0 as equal.
    if (a == b) return 0

    // Reached only when a NaN is involved. A NaN with a number returns -1 when a is NaN and 1 when
    // b is NaN, so NaN orders before every number; two NaNs compare equal.
    return if (!b.isNaN()) -1 else if (!a.isNaN()) 1 else 0
}

fun Annotation.getKotlinAnnotationClass(): KClass<out Annotation> =
    (this as java.lang.annotation.Annotation).annotationType().getKotlinClass()

fun DescriptorScope.getContributedDescriptors(
        kindFilter: DescriptorKindFilter = DescriptorKindFilter.ALL): Collection<*> {
    // Always passes the all-names filter; only the kind filter is adjustable.
    return getContributedDescriptors(kindFilter, NameFilters.ALL_NAME_FILTER)
}

fun Collection<*>.indicesOf(): IntRange {
    // An empty collection gives 0..-1, an empty range.
    return 0..size - 1
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.getJavaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.wrapperClass(): Class<T> {
    // Non-primitive classes are returned as they are. Primitives map to their boxed classes by
    // name; for example, the int class becomes java.lang.Integer.
    val thisJClass = (this as ClassBasedDeclarationContainer).jClass
    if (!thisJClass.isPrimitive) return thisJClass as Class<T>
    return when (thisJClass.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> thisJClass
    } as Class<T>
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.primitiveClass(): Class<T>? {
    // The reverse mapping: wrapper names map to their primitive classes, primitives pass through,
    // and any other class, such as String, gives null.
    val thisJClass = (this as ClassBasedDeclarationContainer).jClass
    if (thisJClass.isPrimitive) return thisJClass as Class<T>
    return when (thisJClass.name) {
        "java.lang.Integer" -> Int::class.java
        "java.lang.Float" -> Float::class.java
        "java.lang.Short" -> Short::class.java
        "java.lang.Character" -> Char::class.java
        "java.lang.Boolean" -> Boolean::class.java
        "java.lang.Byte" -> Byte::class.java
        "java.lang.Long" -> Long::class.java
        "java.lang.Void" -> Void.TYPE
        "java.lang.Double" -> Double::class.java
        else -> null
    } as Class<T>?
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> Class<T>.getKotlinClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>

/**
 * Returns -1 for an empty list.
 */
val List<*>.lastIndex: Int
    get() = size - 1

/**
 * Walks up the hierarchy to the nearest superclass whose static scope is a ClassMemberScope. It
 * returns null when no supertype of kind 1 or 3 exists at some level.
 */
fun ClassifierDescriptor.getSuperClassDescriptor(): ClassMemberScope? {
    var superClass: ClassifierDescriptor? = null
    for (item in getDefaultType().getConstructor().getSupertypes()) {
        val superType = item as ZoomEvent
        // The Any supertype is skipped so it is never chosen as the superclass.
        if (BuiltIns.isAnyType(superType)) continue
        val descriptor = superType.getConstructor().getDeclarationDescriptor()
        // kinds 1 and 3 are the class kinds accepted as a superclass
        if (DescriptorUtils.isKindOf(descriptor, 1) ||
            DescriptorUtils.isKindOf(descriptor, 3)) {
            superClass = descriptor as ClassifierDescriptor
            break
        }
    }
    if (superClass == null) return null
    val staticScope = superClass.getStaticScope()
    // If the found superclass's static scope is not a ClassMemberScope, the search repeats from
    // that superclass.
    return staticScope as? ClassMemberScope ?: superClass.getSuperClassDescriptor()
}

/**
 * Without a property-signature extension on proto, the result is null. With field set, only the
 * field lookup is tried. Otherwise, with synthetic set and bit 2 of bitField0 present, the
 * synthetic method's name and descriptor strings are concatenated.
 */
fun getPropertySignature(proto: ProtoFunction, nameResolver: NameResolver, typeTable: ValueHolder,
                         field: Boolean = false, synthetic: Boolean = false, readExternal: Boolean = true): JvmPropertySignature? {
    val signature = ExtensionUtils.getExtensionOrNull(proto, JvmProtoBuf.propertySignature)
    if (signature != null) {
        if (field) {
            // A null field signature falls through to the final null; the synthetic branch is not
            // tried in that case.
            val fieldSignature = PropertyFinder.find(proto, nameResolver, typeTable, readExternal)
            if (fieldSignature != null) {
                return MapHelpers.fromFieldSignature(fieldSignature)
            }
        } else if (synthetic && (signature.bitField0 and 2) == 2) {
            with(signature.syntheticMethod) {
                return JvmPropertySignature(nameResolver.getString(name) + nameResolver.getString(desc))
            }
        }
    }
    return null
}
