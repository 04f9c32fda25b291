/*
 * Collects standalone helpers that share only a few top-level variables: Kotlin reflection and
 * type-erasure utilities, a stream reader with its buffer joiner, a lenient string formatter, HKDF
 * key derivation, an instant-app check, sky-tracking and object-position updates, gallery grouping
 * by day, and name-prefix stripping. readAllBytes hands its buffer queue to concatBuffers, and
 * erasureOfType and erasureOfClassifier call each other to resolve type-parameter bounds.
 * refreshOnInstant calls updateTrackingPosition. The tracking functions share state held in
 * TrackingCache (refresh generation, last update time, cached position window). isInstantApp2
 * keeps its answer in cachedInstantApp and appContext.
 */
package app.settings2

import android.content.Context
import android.os.Bundle
import app.astro.UniMovingObjectData
import app.astro.GalbeTec
import app.astronomy.Astronomy
import app.database.GallerySection
import app.sky.render.Point2
import app.location3.TimeAnchor
import app.media.PictureFileInfo
import app.positions.SkyObjectPositions
import app.session.AppSession
import app.sky.GeoPoint
import app.sky.SkyObjectPosition
import app.state.GlobalState
import app.tracking.AutoTracking
import app.ui.compose.SortComparator
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.security.GeneralSecurityException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs
import kotlin.random.Random
import kotlin.random.nextInt
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlinx.coroutines.launch

/**
 * Upper limit on the total bytes readAllBytes collects; the loop stops growing buffers once size
 * reaches it.
 */
private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 8

/**
 * True when i > 0 and the element before groups[i] has the next nextIndex, the same group and the
 * position one lower, while groups[prev.nextIndex + 1] sits one position above groups[j].
 * groups[i] and groups[j] are read before the i > 0 test, so both indexes must already be in
 * bounds, and so must prev.nextIndex + 1.
 */
fun isConsecutiveRun(groups: ArrayList<ConsecutiveItem>, i: Int, j: Int): Boolean {
    val prev = groups[i]
    val curr = groups[j]
    return i > 0 &&
        groups[i - 1].nextIndex == prev.nextIndex + 1 &&
        groups[i - 1].group == prev.group &&
        groups[i - 1].position == prev.position - 1 &&
        groups[prev.nextIndex + 1].position == curr.position + 1
}

// Replaces a primitive JVM type by the object type of its wrapper class when boxing is requested.
fun mapToJavaClass(possiblyPrimitiveType: Any, includeTypeParams: Boolean): Any {
    var type = possiblyPrimitiveType
    // When includeTypeParams is false the argument comes back unchanged and uncast. When it is
    // true, the cast throws ClassCastException for anything that is not a Za.j_2, and only a Za.i
    // with a non-null i is replaced.
    if (includeTypeParams) {
        type = type as Za.j_2
        if (type is Za.i) {
            val primitiveType = type.i
            if (primitiveType != null) {
                val internalName = ob.b.c(primitiveType.e()).e()
                type = Za.e.d(internalName)
            }
        }
    }
    return type
}

/**
 * Both ends of the range are inclusive, so 1..6 can return 1 or 6. An empty range makes
 * Random.nextInt throw IllegalArgumentException.
 */
fun randomIntInRange(range: IntRange): Int {
    return Random.nextInt(range)
}

fun buildTypeParamSubstitution(from: Ia.e, to: Ia.e): xb.G_2 {
    from.i().size
    to.i().size
    val fromConstructors = from.i().map { it.o() }
    val toProjections = to.i().map { a.a_2.b(it.h()) }
    // zip stops at the shorter list, so extra type parameters on either side get no entry. toMap
    // keeps the last projection if a constructor key repeats.
    return xb.G_2(fromConstructors.zip(toProjections).toMap(), 1)
}

// Bit 2 of defaultsMask means typeParameterOwner was left at its default (null).
fun A.b.deriveContext(owner: Ia.f_2, typeParameterOwner: Oa.o_2?, defaultsMask: Int): A.b {
    var typeParameters = typeParameterOwner
    if ((defaultsMask and 2) != 0) {
        typeParameters = null
    }
    // LazyThreadSafetyMode.NONE skips locking, so the value is computed on first access and must
    // not be read from several threads at once.
    val lazyValue = lazy(LazyThreadSafetyMode.NONE, C.v(10, this, owner))
    val components = this.b as Ua.a_2
    // A type-parameter owner builds a new resolver through D6.b. Without one, the receiver's
    // existing c_2 resolver is reused.
    val resolver: Ua.e = if (typeParameters != null) D6.b(this, owner, typeParameters, 0) else this.c_2 as Ua.e
    return A.b(components, resolver, lazyValue)
}

/**
 * An empty annotation set returns the receiver itself, so callers may get the same instance back
 * instead of a copy.
 */
fun A.b.withAdditionalAnnotations(additionalAnnotations: Ja.h_2): A.b {
    if (additionalAnnotations.isEmpty()) {
        return this
    }
    val lazyValue = lazy(LazyThreadSafetyMode.NONE, C.v(11, this, additionalAnnotations))
    val components = this.b as Ua.a_2
    val resolver = this.c_2 as Ua.e
    return A.b(components, resolver, lazyValue)
}

/**
 * An empty requirement list maps to the shared db.g_2.b value, so no new table is allocated for
 * it.
 */
fun requirementTableOf(table: bb.e0_2): db.g_2 {
    if (table.b.size == 0) {
        return db.g_2.b
    }
    val requirements = table.b
    return db.g_2(requirements)
}

/**
 * Builds a dynamic proxy that implements only annotationClass and is defined in that class's own
 * loader. Every annotation method call goes to the Da.b handler, which gets the values map, the
 * method list and two lazily created helpers. values may be null. The final cast is unchecked, but
 * the proxy does implement T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> createAnnotationInstance(annotationClass: Class<T>, values: Map<String, Any>?, methods: List<Method>): T {
    val lazyFromValues = Ic.c.E(A9.z1_2(values, 8))
    val lazyFromClassAndValues = Ic.c.E(C.v(3, annotationClass, values))
    val instance = Proxy.newProxyInstance(
        annotationClass.classLoader,
        arrayOf<Class<*>>(annotationClass),
        Da.b(annotationClass, values, lazyFromClassAndValues, lazyFromValues, methods)
    )
    return instance as T
}

/**
 * A KClass is its own erasure. A type parameter is erased through one of its upper bounds,
 * recursing via erasureOfType, so a bound that is itself a type parameter is resolved in turn. Any
 * other classifier throws Ca.p0_2.
 */
fun erasureOfClassifier(classifier: KClassifier): KClass<*> {
    if (classifier is KClass<*>) {
        return classifier
    }
    if (classifier !is KTypeParameter) {
        throw Ca.p0_2("Cannot calculate JVM erasure for type: $classifier")
    }
    val upperBounds = classifier.upperBounds
    // Prefers the first bound whose declaration is a class of a kind other than 2 and 5.
    val bound = upperBounds.firstOrNull {
        val descriptor = (it as Ca.m0_2).a.q0().b() as? Ia.e
        descriptor != null && descriptor.d0() != 2 && descriptor.d0() != 5
    } ?: upperBounds.firstOrNull()
    // A type parameter with no upper bounds at all falls through to Any::class.
    if (bound != null) {
        return erasureOfType(bound)
    }
    return Any::class
}

/**
 * A type with no classifier cannot be erased and throws the same Ca.p0_2 error as
 * erasureOfClassifier.
 */
fun erasureOfType(type: KType): KClass<*> {
    val classifier = type.classifier ?: throw Ca.p0_2("Cannot calculate JVM erasure for type: $type")
    return erasureOfClassifier(classifier)
}

fun db.f_2.qualifiedNameAt(index: Int): gb.b {
    return gb.b.e(this.h(index), this.b(index))
}

fun db.f_2.nameAt(index: Int): gb.f_2 {
    return gb.f_2.d(this.getString(index))
}

/**
 * Writes each inner list as a vector of 8-byte, 4-aligned point structs, then an outer vector of
 * the offsets collected for those lists. The function returns the offset of the outer vector. Each
 * inner vector is also wrapped by z(1)/h(0, listRef)/p(), and p's result is what goes into
 * subOffsets.
 */
fun encodeNestedFloats(values: List<List<Point2>>, builder: l3.b): Int {
    val subOffsets = IntArray(values.size)
    var i = 0
    for (value in values) {
        val sub = value
        builder.A(8, sub.size, 4)
        for (float in sub.asReversed()) {
            val xFloat = float.x
            val yFloat = float.y
            builder.t(4, 8)
            builder.v(yFloat)
            builder.v(xFloat)
            builder.s()
        }
        val listRef = builder.q()
        builder.z(1)
        builder.h(0, listRef)
        subOffsets[i] = builder.p()
        i++
    }
    builder.A(4, values.size, 4)
    for (j in subOffsets.indices.reversed()) {
        builder.g(subOffsets[j])
    }
    return builder.q()
}

/**
 * Replaces each "%s" in order with the next argument. Arguments left over are appended in square
 * brackets, and placeholders left over stay as literal text. Example: template "a %s b" with
 * arguments 1 and 2 gives "a 1 b [2]".
 */
fun lenientFormat(template: String?, vararg args: Any?): String {
    var template = template
    val resolved = Array<Any?>(args.size, { i ->
        if (args[i] == null) {
            "null"
        } else {
            try {
                args[i].toString()
            } catch (e: Exception) {
                // When an argument's toString throws, the result shows class name and identity
                // hash instead, and the exception is logged rather than propagated.
                val obj: Any = args[i]!!
                val objectToString = obj.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(obj))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(
                        Level.WARNING,
                        "Exception during lenientFormat for $objectToString",
                        e
                    )
                "<$objectToString threw ${e.javaClass.name}>"
            }
        }
    })
    // A null template turns into the text "null" here, so the function never fails on it.
    template = template.toString()
    // The capacity guess allows 16 characters per argument on top of the template length. It is
    // only a starting size.
    val builder = StringBuilder(template.length + resolved.size * 16)
    var templateStart = 0
    var i = 0
    while (i < resolved.size) {
        val placeholderStart = template.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(template, templateStart, placeholderStart)
        builder.append(resolved[i])
        templateStart = placeholderStart + 2
        i++
    }
    builder.append(template, templateStart, template.length)
    if (i < resolved.size) {
        builder.append(" [")
        builder.append(resolved[i++])
        while (i < resolved.size) {
            builder.append(", ")
            val element: Any? = resolved[i]
            builder.append(element)
            i++
        }
        builder.append(']')
    }
    return builder.toString()
}

// Reads the stream into growing buffers (x4 while small, x2 after) and joins them at the end.
@Throws(IOException::class)
fun readAllBytes(stream: Y2.d_2): ByteArray {
    // Filled buffers wait in FIFO order so concatBuffers can join them from first to last.
    val bufs = ArrayDeque<ByteArray>(20)
    var size = 0
    // highestOneBit(0) is 0, so the clamp to 128..8192 makes the first buffer 128 bytes. Sizes
    // then grow 128, 512, 2048, 8192, 16384, 32768 and so on.
    var bufSize = 8192.coerceAtMost(128.coerceAtLeast(Integer.highestOneBit(0) * 2))
    var write: Int
    // Each pass allocates one buffer and fills it completely unless the stream ends first. End of
    // stream returns right away with the exact count read so far.
    while (size < MAX_ARRAY_SIZE) {
        val bufLength = bufSize.coerceAtMost(MAX_ARRAY_SIZE - size)
        val buf = ByteArray(bufLength)
        bufs.add(buf)
        write = 0
        while (write < bufLength) {
            val read = stream.read(buf, write, bufLength - write)
            if (read == -1) {
                return concatBuffers(bufs, size)
            }
            write += read
            size += read
        }
        // The product is computed in Long and clamped to the Int range so doubling a large size
        // cannot wrap around.
        val newBufSize = bufSize.toLong() * if (bufSize < 4096) 4 else 2
        bufSize = when {
            (newBufSize > Int.MAX_VALUE.toLong()) -> Int.MAX_VALUE
            (newBufSize < Int.MIN_VALUE.toLong()) -> Int.MIN_VALUE
            else -> newBufSize.toInt()
        }
    }
    // At the size limit, one more byte read decides the result: end of stream returns the full
    // data, and any extra byte throws OutOfMemoryError.
    return if (stream.read() == -1) {
        concatBuffers(bufs, MAX_ARRAY_SIZE)
    } else {
        throw OutOfMemoryError("input is too large to fit in a byte array")
    }
}

/**
 * totalLen may be smaller than the buffers' combined capacity, because the last buffer is usually
 * only partly filled. Only totalLen bytes are copied.
 */
fun concatBuffers(bufs: ArrayDeque<ByteArray>, totalLen: Int): ByteArray {
    if (bufs.isEmpty()) {
        return ByteArray(0)
    }
    val firstBuf = bufs.remove()
    // If everything fit in the first buffer exactly, that array is returned without copying.
    if (firstBuf.size == totalLen) {
        return firstBuf
    }
    var remaining = totalLen - firstBuf.size
    // copyOf both copies the first buffer and resizes it. With 100 bytes read into a 128-byte
    // first buffer, the result is truncated to 100 and the loop below is skipped because remaining
    // is negative.
    var result = Arrays.copyOf(firstBuf, totalLen)
    var offset = totalLen - remaining
    while (remaining > 0) {
        val buf = bufs.remove()
        val bytesToCopy = remaining.coerceAtMost(buf.size)
        buf.copyInto(result, offset, 0, bytesToCopy)
        remaining -= bytesToCopy
        offset += bytesToCopy
    }
    return result
}

// HKDF: extracts a pseudorandom key from ikm with the salt, then expands it with info to outputSize bytes.
@Throws(GeneralSecurityException::class)
fun hkdfExpand(ikm: ByteArray, salt: ByteArray, macAlgorithm: String, info: ByteArray, outputSize: Int): ByteArray {
    val mac = M1.m.c.a.i(macAlgorithm) as Mac
    // The counter is written as a single byte in each block, so at most 255 MAC-length blocks can
    // be produced. Larger requests are rejected up front.
    if (outputSize > mac.macLength * 255) {
        throw GeneralSecurityException("size too large")
    }
    // An empty salt is replaced by a key of macLength zero bytes, so init never receives an empty
    // key.
    if (salt.isEmpty()) {
        mac.init(SecretKeySpec(ByteArray(mac.macLength), macAlgorithm))
    } else {
        mac.init(SecretKeySpec(salt, macAlgorithm))
    }
    val prkHash = mac.doFinal(ikm)
    val result = ByteArray(outputSize)
    mac.init(SecretKeySpec(prkHash, macAlgorithm))
    // Each block is the MAC of the previous block, info and the counter byte. On the first pass
    // the previous block is empty. Example: with a 32-byte MAC and outputSize 42, block 1 fills
    // bytes 0 to 31 and block 2 supplies only its first 10 bytes.
    var ctr = 1
    var pos = 0
    var digest = ByteArray(0)
    while (true) {
        mac.update(digest)
        mac.update(info)
        mac.update(ctr.toByte())
        digest = mac.doFinal()
        if (digest.size + pos >= outputSize) {
            System.arraycopy(digest, 0, result, pos, outputSize - pos)
            return result
        }
        System.arraycopy(digest, 0, result, pos, digest.size)
        pos += digest.size
        ctr += 1
    }
}

/**
 * Cache for isInstantApp2. The answer is valid only while appContext is the same application
 * context instance that produced it.
 */
@JvmField var cachedInstantApp: Boolean? = null
@JvmField var appContext: Context? = null
/**
 * Synchronized so that checking and updating the two cache fields happen as one step for callers
 * on different threads.
 */
@Synchronized
fun isInstantApp2(context: Context): Boolean {
    val appCtx = context.applicationContext
    if ((appContext === appCtx) && (cachedInstantApp != null)) {
        return cachedInstantApp as Boolean
    }
    // The cache is cleared before the package manager query, so if the query throws, no stale
    // answer stays paired with the old context.
    cachedInstantApp = null

    val isInstant = appCtx.packageManager.isInstantApp
    cachedInstantApp = isInstant
    appContext = appCtx
    return isInstant
}

/**
 * Volatile so a value written on one thread is seen by reads on other threads.
 */
@Volatile @JvmField var sharedInstance: c5.z_2? = null

/**
 * Does nothing while the session is paused. The view is moved toward the tracked object only when
 * no animation is running. With autoRefresh on, a visibility update is also launched, carrying the
 * newly incremented refresh generation.
 */
fun refreshOnInstant(session: AppSession, instant: TimeAnchor) {
    if (!session.isPaused.value) {
        if (!session.isAnimating.value) {
            updateTrackingPosition(session, instant.timeMillis, false)
        }
        if (TrackingConfig.autoRefresh) {
            val job = ++TrackingCache.refreshGeneration
            val visibilityUpdate = DelayedVisibilityUpdate(job, session, null)
            session.scope.launch(block = visibilityUpdate)
        }
    }
}

/**
 * Acts only when auto-tracking is on, an object is selected, a tracked object and location exist,
 * and neither the global busy flag nor the session's tracking block is set. Without a bearing it
 * computes the target and stops.
 */
fun updateTrackingPosition(session: AppSession, timeMillis: Long, requireZoomAndDirection: Boolean) {
    if (AutoTracking.enabled && session.selectedObjectId.value != null) {
        val gpsData = session.trackedObject ?: return
        val locationData = session.location ?: return
        if (GlobalState.isBusy.value || session.trackingBlocked.value) return

        val point = locationData.position
        val eq = Astronomy.toHorizontal(
            gpsData.ra,
            gpsData.dec,
            point.latitude,
            point.longitude,
            timeMillis
        )
        val brState = session.bearing
        val currentZoom = brState?.fieldOfView ?: 60.0f
        val targetAz = eq.altitude.toFloat()
        val targetAlt = eq.azimuth.toFloat()
        if (brState != null) {
            val currentAz = brState.azimuth
            // Shortest signed angular difference, in (-180, 180].
            var dAz = (targetAlt - currentAz) % 360.0f
            // Kotlin's float % keeps the sign of the dividend, so negative results are shifted up.
            // Example: target 10 and current 350 give -340, then 20.
            if (dAz != 0.0f && Math.signum(dAz) != Math.signum(360.0f)) {
                dAz += 360.0f
            }
            if (dAz > 180.0f) {
                dAz -= 360.0f
            }
            val currentAlt = brState.altitude
            val dAlt = targetAz - currentAlt
            if (requireZoomAndDirection) {
                // In the requireZoomAndDirection mode, any offset above 0.3 degrees on either axis
                // is handed to a launched ZoomAnimation instead of being stepped here.
                if (!(abs(dAz) <= 0.3f) || !(abs(dAlt) <= 0.3f)) {
                    val zoomAnimation = ZoomAnimation(session, targetAz, targetAlt, currentZoom, null)
                    session.scope.launch(block = zoomAnimation)
                    return
                }
            } else {
                val currentTimeMillis = System.currentTimeMillis()
                // The time since the last step is clamped to 8..100 ms so long pauses or very fast
                // calls do not produce extreme jumps. The timestamp is updated on every call in
                // this mode.
                val max = 100L.coerceAtMost(8L.coerceAtLeast(currentTimeMillis - TrackingCache.lastUpdateMillis))
                TrackingCache.lastUpdateMillis = currentTimeMillis
                // The step limit allows 240 degrees per second. For 16 ms that is 3.84 degrees.
                // Each axis moves 30% of the remaining offset, clipped to plus or minus that
                // limit.
                val givenBrState = (max.toFloat() / 1000.0f) * 240.0f
                val az_delta = 0.3f * dAz
                val selVal21 = -givenBrState
                val deltaAz = az_delta.coerceIn(selVal21, givenBrState)
                val deltaZoom = (0.3f * dAlt).coerceIn(selVal21, givenBrState)
                // Steps under 0.002 degrees on both axes are skipped, so the view and bearing stay
                // unchanged once they are close enough.
                if (!(abs(deltaAz) <= 0.002f) || !(abs(deltaZoom) <= 0.002f)) {
                    val newAz = deltaAz + currentAz
                    val newZoom = (currentAlt + deltaZoom).coerceIn(
                        ViewAngleDefaults.minAltitude,
                        ViewAngleDefaults.maxAltitude
                    )
                    // The renderer takes radians, so degrees are multiplied by pi/180. The bearing
                    // is replaced at the same time so the next step starts from the new view.
                    session.renderer.setView(newAz * 3.1415927f / 180.0f, newZoom * 3.1415927f / 180.0f, currentZoom)
                    session.bearing =
                        BearingResult(newZoom, newAz, currentZoom, false, System.nanoTime(), BearingState.STATE)
                    return
                }
            }
        }
    }
}

/**
 * The day key is formatted with the default locale and time zone, so pictures are grouped by local
 * calendar day. LinkedHashMap keeps each day's pictures in input order. Each section takes its
 * date from the first picture that fell on that day.
 */
fun groupByDay(pictures: List<PictureFileInfo>): List<GallerySection> {
    return if (pictures.isEmpty()) {
        emptyList<GallerySection>()
    } else {
        val calendar = Calendar.getInstance()
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        val groupedItems = LinkedHashMap<String, MutableList<PictureFileInfo>>()
        for (picture in pictures) {
            calendar.timeInMillis = picture.date
            val dateKey = dateFormat.format(calendar.time)
            groupedItems.getOrPut(dateKey) { mutableListOf<PictureFileInfo>() }.add(picture)
        }

        val sections = groupedItems.map { (label, items) ->
            GallerySection(items.first().date, label, items)
        }.sortedWith(SortComparator(10))

        sections
    }
}

/**
 * Returns early without a location, a scene or any objects. Cached position samples are reused
 * only while their time window still covers timeMillis with a margin. Each object's sky position
 * is then interpolated, rebuilt and pushed to the renderer, the tracked object and the visible
 * list.
 */
suspend fun refreshObjectPositions(session: AppSession, timeMillis: Long, updateVisible: Boolean) {
    val location = session.location
    if (location == null || session.scene == null) {
        return
    }
    val objects = ArrayList<GalbeTec>()
    if (objects.isEmpty()) {
        return
    }
    val positions: List<UniMovingObjectData>
    val cachedRange = TrackingCache.range
    val margin = 600L
    // Reuse needs the cached window to cover timeMillis minus 600 through timeMillis plus 600, and
    // at least one cached sample.
    if (cachedRange != null &&
        cachedRange.contains(timeMillis - margin) &&
        cachedRange.contains(margin + timeMillis) &&
        TrackingCache.positions.isNotEmpty()
    ) {
        positions = TrackingCache.positions
    } else {
        // Otherwise the cache is reset to the current position list and a window from timeMillis -
        // 2700 to timeMillis + 2700.
        val halfWindow = 2700L
        positions = emptyList()
        TrackingCache.positions = positions
        TrackingCache.range = LongRange(timeMillis - halfWindow, halfWindow + timeMillis)
    }
    if (positions.isNotEmpty()) {
        // Samples are grouped by object id so each object's samples can be sorted and interpolated
        // on their own.
        val byObject = LinkedHashMap<ULong, MutableList<UniMovingObjectData>>()
        for (position in positions) {
            byObject.getOrPut(position.objectId) { ArrayList() }.add(position)
        }
        val observer = location.position
        val observerPoint = GeoPoint(observer.latitude, observer.longitude, observer.altitude)
        val updated = ArrayList<SkyObjectPosition>()
        for (obj in objects) {
            val samples = byObject[obj.id] ?: continue
            val sorted = samples.sortedWith(ByTimeComparator())
            if (sorted.isEmpty()) {
                continue
            }
            val coordinates: Pair<Double, Double> = when {
                // Times before the first sample or after the last sample are clamped to that end's
                // coordinates. Times in between are linearly interpolated between the two samples
                // around them.
                timeMillis <= sorted.first().time -> Pair(sorted.first().ra, sorted.first().dec)
                timeMillis < sorted.last().time -> run interpolation@{
                    for (i in 1 until sorted.size) {
                        val before = sorted[i - 1]
                        val after = sorted[i]
                        val afterTime = after.time
                        if (timeMillis <= afterTime) {
                            val beforeTime = before.time
                            val span = (afterTime - beforeTime).toDouble()
                            // A zero span between two samples with equal times gives fraction 0,
                            // which avoids division by zero.
                            val fraction = if (span > 0.0) (timeMillis - beforeTime) / span else 0.0
                            val beforeRa = before.ra
                            // Interpolates the right ascension across the 0/360 wrap.
                            var deltaRa = after.ra - beforeRa
                            // Example: before 359 and after 1 give a delta of 2 rather than -358.
                            // Halfway the result is 360, which is then wrapped to 0.
                            if (deltaRa > 180.0) {
                                deltaRa -= 360.0
                            }
                            if (deltaRa < -180.0) {
                                deltaRa += 360.0
                            }
                            var ra = deltaRa * fraction + beforeRa
                            if (ra < 0.0) {
                                ra += 360.0
                            }
                            if (ra >= 360.0) {
                                ra -= 360.0
                            }
                            val dec = (after.dec - before.dec) * fraction + before.dec
                            return@interpolation Pair(ra, dec)
                        }
                    }
                    Pair(sorted.last().ra, sorted.last().dec)
                }
                else -> Pair(sorted.last().ra, sorted.last().dec)
            }
            val ra = coordinates.first
            val dec = coordinates.second
            // Distance comes from the sample nearest in time, not from interpolation. A missing
            // value counts as 0.
            val nearest = sorted.minByOrNull { abs(it.time - timeMillis) }
            val rawDistance = nearest?.distance ?: 0.0f
            // Picks the stored scale that lands in the expected range, then converts AU to km.
            val distanceAu = listOf(rawDistance, rawDistance / 100.0f, rawDistance / 10000.0f)
                .firstOrNull { it > 0.0022f && it < 0.0028f } ?: 0.0f
            // Example: a raw value of 0.25 fails the range test, and 0.25/100 = 0.0025 passes,
            // which converts to about 373,995 km. When no scale fits, the distance is 0.
            val distanceKm = distanceAu * 1.4959787E8f
            updated.add(
                SkyObjectPositions.create(
                    obj,
                    session.catalogConfig,
                    session.displayConfig,
                    observerPoint,
                    timeMillis,
                    ra,
                    dec,
                    distanceKm
                )
            )
        }
        // The renderer reload needs a location. The tracked object is replaced only if the
        // selected id is among the updated positions.
        if (updated.isNotEmpty()) {
            if (session.location != null) {
                val bytes = Aa.J_2.e(session, updated, emptyList(), updated)
                session.renderer.loadObjects(bytes)
            }
            val selectedId = session.selectedObjectId.value
            if (selectedId != null) {
                val selected = updated.firstOrNull { it.id == selectedId }
                if (selected != null) {
                    session.trackedObject = selected
                }
            }
            if (updateVisible) {
                val byId = updated.associateBy { it.id }
                // Visible entries with an updated position are swapped for the new one. All others
                // keep their old object, and the list order stays the same.
                session.visibleObjects = session.visibleObjects.map { byId[it.id] ?: it }
                Ic.c.M(session)
            }
        }
    }
}

// Bit 4 of flags enables lowercasing the remainder, bit 8 means letterPrefix was left at its default (null).
fun gb.f_2.dropPrefix(prefix: String, letterPrefix: String?, flags: Int): gb.f_2? {
    // Flag bits are tested separately, so 4 and 8 can be combined.
    val useLowerCase = (flags and 4) != 0
    var useLetterPrefix: String? = letterPrefix
    if ((flags and 8) != 0) {
        useLetterPrefix = null
    }

    // A result is possible only when b is false, the name starts with prefix (case-sensitive) and
    // is longer than it. Otherwise null.
    if (!this.b) {
        val name1 = this.c()
        if (name1.startsWith(prefix, false) && name1.length != prefix.length) {
            val next = name1[prefix.length]
            // '{' follows 'z', so this rejects a lowercase ASCII letter right after the prefix.
            // With prefix "get", "getFoo" passes but "getter" gives null.
            if ('a' > next || next >= '{') {
                if (useLetterPrefix != null) {
                    // With letterPrefix, the prefix is swapped. Example: prefix "get" with
                    // letterPrefix "set" turns "getFoo" into "setFoo".
                    return gb.f_2.e(useLetterPrefix + name1.removePrefix(prefix))
                }
                // Without letterPrefix or the lowercase flag, the receiver itself is returned
                // unchanged, prefix included.
                if (!useLowerCase) {
                    return this
                }
                var name2 = name1.removePrefix(prefix)
                // When B holds at indexes 0 and 1, the leading run up to one character before the
                // first index where B fails is passed through I. When B holds only at index 0, an
                // ASCII capital first letter is lowercased.
                if (name2.isNotEmpty() && w1.w.B(0, name2)) {
                    if (name2.length != 1 && w1.w.B(1, name2)) {
                        val firstLowerIndex = name2.indices.firstOrNull { !w1.w.B(it, name2) }
                        name2 = if (firstLowerIndex != null) {
                            val end = firstLowerIndex - 1
                            w1.w.I(name2.substring(0, end)) + name2.substring(end)
                        } else {
                            w1.w.I(name2)
                        }
                    } else if (name2.isNotEmpty()) {
                        val first = name2[0]
                        if (first in 'A'..'Z') {
                            name2 = "${first.lowercaseChar()}${name2.substring(1)}"
                        }
                    }
                }
                // The rewritten remainder is used only if gb.f_2.f accepts it. Otherwise the
                // result is null.
                if (gb.f_2.f(name2)) {
                    return gb.f_2.e(name2)
                }
            }
        }
    }
    return null
}

/**
 * An M.a_2 supplies its own b. Any other value maps by kind: result 0 from C.g_2.c gives
 * Int.MIN_VALUE, result 1 gives Int.MAX_VALUE, and any other result throws
 * NoWhenBranchMatchedException.
 */
fun boundFor(value: w1.v, kind: Int): Int {
    if (value is M.a_2) {
        return value.b
    }
    return when (C.g_2.c(kind)) {
        0 -> Int.MIN_VALUE
        1 -> Int.MAX_VALUE
        else -> throw NoWhenBranchMatchedException()
    }
}

// The Google Identity library's (googleid) sign-in request bundle, which R8 merged into the catalog
// route base class SharedUtils (now in RouteBase.kt); nothing in the app calls it.
object GoogleIdRequestBundle {
        /**
         * Each call returns a new Bundle filled with the same fixed keys and values. Entries given
         * null are stored as explicit null mappings, not left out.
         */
        @JvmStatic
        fun buildGoogleIdRequestBundle(): Bundle {
            return Bundle().apply {
                putString(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID",
                    "YOUR_SERVER_CLIENT_ID"
                )
                putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_NONCE", null)
                putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FILTER_BY_AUTHORIZED_ACCOUNTS", true)
                putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_LINKED_SERVICE_ID", null)
                putStringArrayList("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN_DEPOSITION_SCOPES", null)
                putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_REQUEST_VERIFIED_PHONE_NUMBER", false)
                putBoolean("com.google.android.libraries.identity.googleid.BUNDLE_KEY_AUTO_SELECT_ENABLED", true)
            }
        }
    }
