/*
 * Collects general-purpose helpers in the companion object, together with a few abstract
 * byte-buffer and string-codec members that subclasses implement. The companion holds no fields,
 * so every helper works only on its arguments. The groups are: walking Java annotations into
 * visitor objects, with toClassId naming their classes; building type projections and function
 * descriptors; rounding and parsing numbers without wraparound; Compose map-listener wiring;
 * Parcel bundle I/O; offline media asset lists and duration totals; blocking token reads; and
 * normalizing storage URIs. Some helpers call each other: substituteArguments feeds each pair to
 * substituteProjection, buildMediaList filters with isHttpUrl, and bindMapListener hands its
 * remembered factory to mapClickListenerNode.
 */
package app.media.util

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.uni.models.ArticleCustomObject
import article.MediaItemType
import app.uni.models.OfflineArticleAsset
import app.uni.models.UniOfflineMediaSize
import article.WhatsNewMediaDocument
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import device.DeviceType
import device.UniDevice
import app.data.geo.InstrumentType
import app.astro.GalbeTec
import naming.DeviceNames
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

abstract class AppUtils {
    /**
     * The range counts as empty only when the subclass's readBytes reports 0 for the given bounds.
     * Any other count, including a negative one, makes it non-empty.
     */
    fun isEmptyRange(buffer: ByteArray, start: Int, end: Int): Boolean = readBytes(buffer, start, end) == 0

    abstract fun readBytes(buffer: ByteArray, offset: Int, length: Int): Int

    abstract fun decodeString(buffer: ByteArray, start: Int, count: Int): String

    abstract fun encodeString(input: String, buffer: ByteArray, offset: Int, limit: Int): Int
    abstract fun getLongOrNull(): Long?

    companion object {
        // Reads each member of the annotation reflectively and passes the value to the visitor,
        // picking a visitor call by the runtime kind of the value: Class, a type found in Na.c.a,
        // enum, nested annotation, or array. Nested annotations and annotation arrays recurse with
        // the child visitor that the parent returns, and a null child visitor skips that value.
        // The visitor's l() is called once after all members, and array visitors get their own l()
        // after their elements.
        fun readAnnotation(
            visitor: Za.k_2,
            annotation: Annotation,
            annotationClass: Class<*>
        ) {
            // Only members declared on the annotation type itself are visited, so inherited Object
            // or Annotation methods are not reported.
            for (method in annotationClass.declaredMethods) {
                val value = try {
                    // The not-null assertion turns a null member value into a
                    // NullPointerException.
                    method.invoke(annotation)!!
                } catch (e: IllegalAccessException) {
                    // A member that cannot be invoked is skipped, and the loop goes on with the
                    // next member.
                    continue
                }
                val name = gb.f_2.e(method.name)
                var type: Class<*> = value.javaClass
                if (type == Class::class.java) {
                    visitor.o(name, toClassId(value as Class<*>))
                } else {
                    // Values whose class is in this set are passed through to q unchanged, without
                    // being converted to a class id or name.
                    if (type in Na.c.a) {
                        visitor.q(name, value)
                    } else {
                        if (Enum::class.java.isAssignableFrom(type)) {
                            // An enum constant that has its own body is an anonymous subclass
                            // whose isEnum is false. Its enclosing class is the real enum, so the
                            // class id names the enum type.
                            if (!type.isEnum) {
                                type = type.enclosingClass
                            }
                            visitor.s(name, Oa.d_2.a(type), gb.f_2.e((value as Enum<*>).name))
                        } else {
                            if (Annotation::class.java.isAssignableFrom(type)) {
                                // An annotation instance is a proxy, and its first interface is
                                // the annotation type. If the value has no interfaces, first()
                                // throws.
                                val annotationClassType = type.interfaces.first()
                                val annotationArgumentVisitor = visitor.m(
                                    Oa.d_2.a(annotationClassType), name
                                )
                                if (annotationArgumentVisitor != null) {
                                    readAnnotation(
                                        annotationArgumentVisitor,
                                        value as Annotation,
                                        annotationClassType
                                    )
                                }
                            } else {
                                // Any value that is not a Class, a listed type, an enum, an
                                // annotation or an array stops the whole walk with an exception.
                                if (!type.isArray) {
                                    throw UnsupportedOperationException("Unsupported annotation argument value ($type): $value")
                                }
                                val arrayArgumentVisitor = visitor.u(name)
                                if (arrayArgumentVisitor != null) {
                                    val componentType = type.componentType
                                    // Array elements are dispatched by the declared component
                                    // type, not by each element's own class, so the element casts
                                    // below rely on the array being homogeneous.
                                    if (componentType.isEnum) {
                                        val componentClassId = Oa.d_2.a(componentType)
                                        for (element in value as Array<*>) {
                                            arrayArgumentVisitor.C(
                                                componentClassId,
                                                gb.f_2.e((element as Enum<*>).name)
                                            )
                                        }
                                    } else {
                                        if (componentType == Class::class.java) {
                                            for (element in value as Array<*>) {
                                                arrayArgumentVisitor.X(
                                                    toClassId(
                                                        element as Class<*>
                                                    )
                                                )
                                            }
                                        } else {
                                            if (Annotation::class.java.isAssignableFrom(
                                                    componentType
                                                )
                                            ) {
                                                for (element in value as Array<*>) {
                                                    val nestedVisitor =
                                                        arrayArgumentVisitor.q0(
                                                            Oa.d_2.a(
                                                                componentType
                                                            )
                                                        )
                                                    if (nestedVisitor != null) {
                                                        readAnnotation(
                                                            nestedVisitor,
                                                            element as Annotation,
                                                            componentType
                                                        )
                                                    }
                                                }
                                            } else {
                                                for (element in value as Array<*>) {
                                                    arrayArgumentVisitor.b0(element)
                                                }
                                            }
                                        }
                                    }
                                    // The array visitor's l() runs after its elements even when
                                    // the array is empty.
                                    arrayArgumentVisitor.l()
                                }
                            }
                        }
                    }
                }
            }
            visitor.l()
        }

        // Returns true at once for a classifier that passes jb.g_2.b and whose nb.d_2.g result
        // equals Fa.o_2.g. Otherwise, a type parameter is retried on the type produced by a.a_2.n,
        // and anything else yields false.
        fun isVisibleType(type: xb.w): Boolean {
            val descriptor = type.q0().b()
            if (descriptor != null && jb.g_2.b(descriptor) &&
                nb.d_2.g(descriptor as Ia.e) == Fa.o_2.g
            ) {
                return true
            }
            // Type parameters are checked through their representative upper bound
            val typeParameter = type.q0().b() as? Ia.P_2
            return typeParameter != null && isVisibleType(a.a_2.n(typeParameter))
        }

        // Clamps values outside the Int range before rounding, because Math.round(Double) returns
        // a Long that would otherwise be cut off by toInt. For example, 3.0e10 gives
        // Int.MAX_VALUE, 2.5 gives 3 and -2.5 gives -2, since Math.round rounds halves toward
        // positive infinity.
        fun roundToInt(value: Double): Int {
            require(!value.isNaN()) { "Cannot round NaN value." }
            if (value > kotlin.Int.MAX_VALUE) {
                return kotlin.Int.MAX_VALUE
            } else {
                if (value < kotlin.Int.MIN_VALUE) {
                    return kotlin.Int.MIN_VALUE
                } else {
                    return java.lang.Math.round(value).toInt()
                }
            }
        }

        // Math.round(Float) already returns an Int and saturates at the Int bounds, so only NaN
        // needs rejecting.
        fun roundFloatToInt(value: Float): Int {
            require(!value.isNaN()) { "Cannot round NaN value." }
            return java.lang.Math.round(value)
        }

        // Math.round(Double) returns a Long and saturates at the Long bounds, so NaN is the only
        // input rejected.
        fun roundToLong(value: Double): Long {
            require(!value.isNaN()) { "Cannot round NaN value." }
            return java.lang.Math.round(value)
        }

        // Keeps the text after the last '-'. When there is no '-', or nothing follows it, the last
        // six characters are kept instead. For example, "photo-abc123" gives "abc123", "banner"
        // stays "banner", "longname" gives "ngname", and "abc-" stays "abc-".
        fun sanitizeName(rawName: String): String {
            val stripped = rawName.substringAfterLast('-', "")
            return if (stripped.length > 0) stripped else rawName.takeLast(6)
        }

        // Parses as UInt and then range-checks, so "255" gives 255 while "256", "-1" and any text
        // rejected by parseUIntOrNull give null.
        fun parseUByteOrNull(str: String): UByte? {
            val uint = parseUIntOrNull(str)
            if (uint != null) {
                if (uint <= UByte.MAX_VALUE) {
                    return uint.toUByte()
                }
            }
            return null
        }

        // Parses a decimal unsigned Int and returns null instead of throwing. Empty text is null,
        // a single leading '+' is allowed only when digits follow, and a leading '-' or any other
        // non-digit is null. Character.digit also accepts decimal digits from non-Latin scripts.
        // For example, "+42" yields 0, then 4, then 42.
        fun parseUIntOrNull(str: String): UInt? {
            val radix = 10
            val length = str.length
            if (length == 0) return null
            var start = 0
            val firstChar = str.get(0)
            var limitBeforeMul: Int
            if (firstChar < '0') {
                if (length == 1 || firstChar != '+') return null
                start = 1
                limitBeforeMul = 119304647
            } else {
                limitBeforeMul = 119304647
            }
            var result = 0
            for (i in start until length) {
                val digit = Character.digit(str.get(i).code, 10)
                if (digit < 0) return null
                // Unsigned overflow checks before and after the multiplication
                if (Integer.compareUnsigned(result, limitBeforeMul) > 0) {
                    if (limitBeforeMul != 119304647) return null
                    limitBeforeMul = Integer.divideUnsigned(-1, radix)
                    if (Integer.compareUnsigned(result, limitBeforeMul) > 0) return null
                }
                val nextVal = result * radix
                result = nextVal + digit
                // If adding the digit wraps past the unsigned maximum, the sum becomes smaller
                // than the product, and the parse gives null.
                if (Integer.compareUnsigned(result, nextVal) < 0) return null
            }
            return result.toUInt()
        }

        // Parses a decimal unsigned Long by the same steps as parseUIntOrNull: an optional '+'
        // followed by digits, null on empty text, a bad character or overflow. The digit is
        // widened to Long before it is added.
        fun parseULongOrNull(str: String): ULong? {
            val radix = 10L
            val length = str.length
            if (length == 0) return null
            var start = 0
            val firstChar = str.get(0)
            var limitBeforeMul: Long
            if (firstChar < '0') {
                if (length == 1 || firstChar != '+') return null
                start = 1
                limitBeforeMul = 512409557603043100L
            } else {
                limitBeforeMul = 512409557603043100L
            }
            var result = 0L
            for (i in start until length) {
                val digit = Character.digit(str.get(i).code, 10)
                if (digit < 0) return null
                // Unsigned overflow checks before and after the multiplication
                if (java.lang.Long.compareUnsigned(result, limitBeforeMul) > 0) {
                    if (limitBeforeMul != 512409557603043100L) return null
                    limitBeforeMul = java.lang.Long.divideUnsigned(-1L, radix)
                    if (java.lang.Long.compareUnsigned(result, limitBeforeMul) > 0) return null
                }
                val nextVal = result * radix
                result = nextVal + (digit.toLong() and 4294967295L)
                // A sum that compares below the product under unsigned order means the addition
                // wrapped, so the parse gives null.
                if (java.lang.Long.compareUnsigned(result, nextVal) < 0) return null
            }
            return result.toULong()
        }

        // Turns any Iterable into an r1.V_2 and wraps it in Y1.o_2. Collections go through V_2.p
        // directly. Other iterables are walked once, so single-use iterators are consumed. An
        // empty iterator gives O0_2.e, a single element goes through V_2.t, and longer sequences
        // are collected with the S_2 builder and finished with g().
        fun toImmutableList(iterable: Iterable<*>): Y1.o_2 {
            val list: r1.V_2 = if (iterable is Collection<*>) {
                r1.V_2.p(iterable)
            } else {
                val iterator = iterable.iterator()
                if (!iterator.hasNext()) {
                    r1.O0_2.e
                } else {
                    val first = iterator.next()
                    if (!iterator.hasNext()) {
                        r1.V_2.t(first)
                    } else {
                        val builder = r1.S_2(4)
                        builder.c(first)
                        while (iterator.hasNext()) {
                            builder.c(iterator.next())
                        }
                        builder.g()
                    }
                }
            }
            return Y1.o_2(list, 28)
        }

        // For a substitution of type xb.t_2, pairs each projection in c with the parameter at the
        // same index in b and rebuilds it through substituteProjection. zip stops at the shorter
        // array, so extra entries on either side are dropped from the projections. Any other
        // substitution is wrapped as kb.d_2 with 0.
        fun substituteArguments(typeSubstitution: xb.S_2): xb.S_2 {
            return if (typeSubstitution is xb.t_2) {
                val params = typeSubstitution.b
                val projections = typeSubstitution.c
                val zipped = projections.zip(params)
                val substitutedList: ArrayList<xb.O_2> = ArrayList(zipped.size)
                val pairIterator = zipped.iterator()
                while (pairIterator.hasNext()) {
                    val pair = pairIterator.next()
                    substitutedList.add(
                        substituteProjection(
                            pair.first,
                            pair.second
                        )
                    )
                }
                xb.t_2(
                    params,
                    substitutedList.toTypedArray(),
                    true
                )
            } else kb.d_2(typeSubstitution, 0)
        }

        @Composable
        fun mapClickListenerNode(
            y1: () -> Any?,
            function: () -> Any
        ) {
            // The node is emitted only while the listener getter returns non-null. When the
            // listener becomes null, the node leaves the composition on the next recomposition,
            // and when a listener appears again it is re-added. The update block is empty, so node
            // changes come only from recreating the factory.
            if (y1() != null) {
                ComposeNode<Any, z3.v>(factory = function, update = {})
            }
        }

        @Composable
        fun bindMapListener(
            y1: () -> Any?,
            pathOverlay: Function2<Any?, Any?, Any?>,
            s: Any
        ) {
            // This is only valid inside a composition whose applier is a z3.v, and any other
            // applier makes the cast throw.
            val applier = currentComposer.applier as z3.v
            @Suppress("UNCHECKED_CAST")
            val function = remember(applier, s) {
                d7.r(applier, pathOverlay, s, 28) as () -> Any
            }
            mapClickListenerNode(y1, function)
        }

        @Composable
        fun updateMapClickListeners() {
            // listeners is the applier's c object. Each bound property reference below reads the
            // current value from it when the node is checked.
            val applier = currentComposer.applier as z3.v
            val listeners = applier.c

            // This pair is bound the same way as the ones below, except that its J_2 wrapper is
            // built on every recomposition rather than remembered.
            val indoorStateChangeListener = listeners::indoorStateChangeListener
            // The setter objects are remembered with no key, so the same instance is reused across
            // recompositions.
            val indoorSetter = remember { app.bindings.I_2.a } as Function2<Any?, Any?, Any?>
            bindMapListener(
                indoorStateChangeListener,
                indoorSetter,
                app.bindings.J_2(indoorStateChangeListener)
            )

            val onMapClick = listeners::onMapClick
            val mapClickSetter = remember { app.bindings.K_2.a } as Function2<Any?, Any?, Any?>
            // A bound property reference equals another one for the same property on the same
            // receiver, so this wrapper is rebuilt only when applier.c is a different object.
            val mapClickListener = remember(onMapClick) { z3.y(onMapClick) }
            bindMapListener(onMapClick, mapClickSetter, mapClickListener)

            val onMapLongClick = listeners::onMapLongClick
            val mapLongClickSetter = remember { app.bindings.L_2.a } as Function2<Any?, Any?, Any?>
            val mapLongClickListener = remember(onMapLongClick) { z3.z_2(onMapLongClick) }
            bindMapListener(onMapLongClick, mapLongClickSetter, mapLongClickListener)

            val onMapLoaded = listeners::onMapLoaded
            val mapLoadedSetter = remember { app.bindings.M_2.a } as Function2<Any?, Any?, Any?>
            val mapLoadedListener = remember(onMapLoaded) { app.bindings.A_2(onMapLoaded) }
            bindMapListener(onMapLoaded, mapLoadedSetter, mapLoadedListener)

            val onMyLocationButtonClick = listeners::onMyLocationButtonClick
            val myLocationButtonSetter = remember { app.bindings.E_2.a } as Function2<Any?, Any?, Any?>
            val myLocationButtonListener =
                remember(onMyLocationButtonClick) { app.bindings.B_2(onMyLocationButtonClick) }
            bindMapListener(onMyLocationButtonClick, myLocationButtonSetter, myLocationButtonListener)

            val onMyLocationClick = listeners::onMyLocationClick
            val myLocationClickSetter = remember { app.bindings.G_2.a } as Function2<Any?, Any?, Any?>
            val myLocationClickListener = remember(onMyLocationClick) { app.bindings.C_2(onMyLocationClick) }
            bindMapListener(onMyLocationClick, myLocationClickSetter, myLocationClickListener)

            val onPOIClick = listeners::onPOIClick
            val poiClickSetter = remember { app.bindings.H_2.a } as Function2<Any?, Any?, Any?>
            val poiClickListener = remember(onPOIClick) { app.bindings.D_2(onPOIClick) }
            bindMapListener(onPOIClick, poiClickSetter, poiClickListener)
        }

        // Reads the presence marker written by writeBundle first. Zero means null, and any other
        // value means a Bundle follows in the parcel.
        @Suppress("DEPRECATION")
        fun readBundle(parcel: Parcel): Bundle? =
            if (parcel.readInt() != 0) Bundle.CREATOR.createFromParcel(parcel) else null

        // Writes 0 for a null bundle, or 1 followed by the bundle. readBundle must read at the
        // same parcel position to stay in step.
        @Suppress("DEPRECATION")
        fun writeBundle(parcel: Parcel, bundle: Bundle?, flags: Int) {
            if (bundle == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                bundle.writeToParcel(parcel, flags)
            }
        }

        fun buildMediaList(
            media: WhatsNewMediaDocument,
            wished: String?
        ): ArrayList<OfflineArticleAsset> {
            val assets: ArrayList<OfflineArticleAsset> = ArrayList()
            val metadata = media.document
            for (item in metadata.media) {
                val id = item.id
                val languageAware = media.language
                when (item.type) {
                    MediaItemType.Image, MediaItemType.Burst_image -> {
                        val imageUrl = item.urlFor(languageAware)
                        // The asset key is "media:" plus the item id. The file name falls back to
                        // the URL when the item has none.
                        if (!isHttpUrl(imageUrl)) continue
                        assets.add(
                            OfflineArticleAsset(
                                "media:$id",
                                imageUrl,
                                item.size?.toLong(),
                                item.fileName ?: imageUrl
                            )
                        )
                    }

                    MediaItemType.Media_label, MediaItemType.Video, MediaItemType.OmaExperience -> {
                    }

                    MediaItemType.Audio -> {
                        val chosenLanguage = wished ?: languageAware
                        // For example, with wished "de" and no "de" entry in localizedUrls, the
                        // language becomes "en". The key is then "audio:7:en" for item 7, the URL
                        // comes from item.url, and the size comes from sizes["en"].
                        val effectiveLanguage = if (item.localizedUrls?.get(chosenLanguage) != null)
                            chosenLanguage else "en"
                        val baseUrl = if (effectiveLanguage == "en") item.url else item.urlFor(effectiveLanguage)
                        if (!isHttpUrl(baseUrl)) continue
                        // The localized file name for the chosen language is preferred, and the
                        // URL is used when there is none.
                        val assetUrl = item.localizedFileNames?.get(effectiveLanguage) ?: baseUrl
                        assets.add(
                            OfflineArticleAsset(
                                "audio:$id:$effectiveLanguage",
                                baseUrl,
                                item.sizes?.get(effectiveLanguage)?.toLong(),
                                assetUrl
                            )
                        )
                    }
                }
            }
            val coverVersion = media.article.coverImageVersion
            // The cover is added only when coverImageVersion is a non-empty http or https URL. Its
            // size comes from the document metadata's size field.
            if (!coverVersion.isNullOrEmpty() && isHttpUrl(coverVersion)) {
                assets.add(
                    OfflineArticleAsset(
                        "cover",
                        coverVersion,
                        metadata.size?.toLong(),
                        metadata.coverImageSize ?: coverVersion
                    )
                )
            }
            return assets
        }


        // Counts array dimensions by peeling component types, then builds an lb.f_2 from the
        // innermost class and that count. For example, int[][] gives inner type int with 2
        // dimensions. Because dimensions is above zero, the id comes from the primitive's d value
        // with the count reduced to 1. Plain int uses c_2 with 0, and void uses the Fa.n.d name.
        fun toClassId(type: Class<*>): lb.f_2 {
            var innerType: Class<*> = type
            var dimensions = 0
            while (innerType.isArray) {
                dimensions++
                innerType = innerType.componentType
            }
            if (innerType.isPrimitive) {
                if (innerType == Void.TYPE) return lb.f_2(
                    gb.b.j(Fa.n.d.g()),
                    dimensions
                )
                val primitiveType: Fa.k_2 = ob.c.b(innerType.name).d()
                if (dimensions > 0) {
                    // The pre-decrement lowers the count passed on by one, while the d value takes
                    // the place of the innermost array level.
                    return lb.f_2(gb.b.j((primitiveType.d as Lazy<*>).value as gb.c), --dimensions)
                }
                return lb.f_2(gb.b.j((primitiveType.c_2 as Lazy<*>).value as gb.c), dimensions)
            }
            val mutableClassId: gb.b = Oa.d_2.a(innerType)
            // Java classes that have a Kotlin counterpart are reported under the Kotlin class id
            val kotlinClassId = Ha.d_2.h.get(mutableClassId.b().i()) as gb.b?
            return lb.f_2(kotlinClassId ?: mutableClassId, dimensions)
        }


        // Sums the lengths as a Long so that the Int total cannot wrap unnoticed. The check
        // receives that sum and whether it survives conversion to Int. The arrays are then copied
        // in argument order. For example, [1, 2] and [3] give [1, 2, 3], copied at offsets 0 and
        // 2. With no arguments the result is an empty array.
        fun concatLongArrays(vararg arrays: LongArray): LongArray {
            var fullLength: Long = 0L
            for (array in arrays) {
                fullLength += array.size
            }
            val totalElements = fullLength.toInt()
            Uc.g_2.j(
                fullLength,
                "the total number of elements (%s) in the arrays must fit in an int",
                (fullLength == totalElements.toLong())
            )
            val result = LongArray(totalElements)
            var offset = 0
            for (array in arrays) {
                System.arraycopy(array, 0, result, offset, array.size)
                offset += array.size
            }
            return result
        }

        // Throws only when the start is past the end, so equal indices, an empty range, pass. For
        // example, (2, 2) returns Unit and (3, 2) throws.
        fun checkSubRange(startIndex: Int, endIndex: Int) =
            if (startIndex > endIndex) throw IndexOutOfBoundsException(
                "toIndex (" + startIndex + ") is greater than size (" + endIndex + ")."
            ) else Unit

        // Builds a Ga.g_2 for the class in functionClass. Value parameters come from the leading
        // type parameters whose t() is 2. The takeWhile stops at the first one that differs, even
        // if later ones also match. Their names become "instance" for T, "receiver" for E, and the
        // lowercased identifier otherwise. The return type is the last type parameter's h(), so an
        // empty type-parameter list makes last() throw.
        fun createFunctionDescriptor(
            functionClass: Ga.c,
            suspendFunction: Boolean
        ): Ga.g_2 {
            val descriptor = Ga.g_2(functionClass, null, 1, suspendFunction)
            val functionParams = functionClass.v0()
            val params = emptyList<Any>()
            val typeParams = functionClass.n
            val inTypeParams = typeParams.takeWhile { param -> (param as Ia.P_2).t() == 2 }
            val valueParams =
                inTypeParams.withIndex().map { (index, param) ->
                    val typeParameter = param as Ia.P_2
                    val name = when (val identifier = typeParameter.name.b()) {
                        "T" -> "instance"
                        "E" -> "receiver"
                        else -> identifier.lowercase(Locale.ROOT)
                    }
                    La.T_2(
                        descriptor,
                        null,
                        index,
                        Ja.g_2.a,
                        gb.f_2.e(name),
                        typeParameter.h(),
                        false,
                        false,
                        false,
                        null,
                        Ia.M_2.g
                    )
                }
            val returnType = (typeParams.last() as Ia.P_2).h()
            descriptor.h1(
                null,
                functionParams,
                params,
                params,
                valueParams,
                returnType,
                4,
                Ia.o_2.e_2
            )
            // A is set only after h1 has received the parameters and the return type.
            descriptor.A = true
            return descriptor
        }

        fun substituteProjection(
            projection: xb.O_2,
            typeParameter: Ia.P_2?
        ): xb.O_2 {
            // A missing type parameter, or a projection whose a() is 1, is returned as it is
            // without any rewrapping.
            if (typeParameter == null || projection.a() == 1) return projection
            val sameVariance = typeParameter.t() == projection.a()

            // When the parameter's t() matches the projection's a(), the projection's type b() is
            // kept. It is wrapped lazily with kind 1 when c() is true, and otherwise plainly. On a
            // mismatch, the type is rebuilt through kb.a_2 and wrapped with kind 1.
            return if (sameVariance) {
                if (projection.c()) {
                    xb.P_2(
                        1,
                        xb.y(
                            wb.k_2.e
                        ) { projection.b() })
                } else xb.P_2(
                    projection.b()
                )
            } else {
                val substitutedType = kb.a_2(
                    projection,
                    kb.c(projection),
                    false,
                    xb.H_2.c
                )
                xb.P_2(1, substitutedType)
            }
        }

        // Integer division truncates toward zero. For example, a timestamp of 1234999 gives 1234,
        // and -1500 gives -1.
        fun toTimestampPair(device: GalbeTec): Pair<Boolean, Long> =
            Pair(device.isVisible, device.timestamp / 1000)

        // Adds one number per audio or image item. Audio uses its sizes entry for the requested
        // language, or "en" when that language has no localized URL. Images use duration. Any
        // missing map, entry or duration makes the whole result null, and label, video and
        // OmaExperience items are skipped. For example, audio 12.5 plus image 3.0 with streaming
        // duration 4.0 gives 19.5, which toLong truncates to 19.
        fun sumMediaDuration(
            media: List<UniOfflineMediaSize>,
            duration: Double?,
            streaming: Boolean,
            audioLanguage: String
        ): Long? {
            var total = 0.0
            for (item in media) {
                val value = when (item.type) {
                    MediaItemType.Audio -> {
                        (item.sizes ?: return null)[(if (item.localizedUrls?.get(audioLanguage) != null) audioLanguage else "en")] ?: return null
                    }

                    MediaItemType.Image, MediaItemType.Burst_image -> item.duration ?: return null
                    MediaItemType.Media_label, MediaItemType.Video, MediaItemType.OmaExperience -> continue
                }
                total += value
            }
            // With streaming off, the duration argument is ignored, even when it is null.
            if (streaming) total += (duration ?: return null)
            return total.toLong()
        }

        // Returns a wrapper for the first annotation whose class id's b() equals fqName. Later
        // matches are ignored, and an empty array gives null.
        fun findAnnotation(
            annotations: Array<Annotation>,
            fqName: gb.c
        ): Oa.e? {
            val targetAnnotation =
                annotations.find { Oa.d_2.a(it.annotationClass.java).b() == fqName }
            return if (targetAnnotation != null) Oa.e(targetAnnotation) else null
        }

        // Unions the f() names of every scope. Duplicates collapse, and an empty iterable gives an
        // empty set. If any scope returns null, the whole result is null, even after earlier
        // scopes added names.
        fun flattenToSet(iterable: Iterable<qb.n>): HashSet<Any?>? {
            val flattenedSet = HashSet<Any?>()
            for (scope in iterable) {
                val names = (scope.f() as Iterable<*>?) ?: return null
                flattenedSet.addAll(names)
            }
            return flattenedSet
        }

        // Folds the high 32 bits onto the low 32, the same mixing that java.lang.Long.hashCode
        // uses. For example, 1L shl 32 gives 0x100000001, whose low Int is 1.
        fun hashLong(value: Long): Int =
            (value xor (value ushr 32)).toInt()

        fun isHttpUrl(url: String): Boolean =
            url.startsWith("http://") || url.startsWith("https://")

        fun wrapAnnotations(annotations: Array<Annotation>): ArrayList<Oa.e> {
            // The wrappers keep the order of the input array.
            return ArrayList(annotations.map { Oa.e(it) })
        }

        // A null task gives null. Otherwise the call blocks for up to 30000 ms, and Tasks.await
        // rejects being called on the main thread. On success it returns the a field of the
        // result. Execution failures, interruption and timeouts all give null, while other
        // exceptions, such as a failed cast, propagate.
        fun awaitToken(tokenTask: W1.b?): String? {
            if (tokenTask == null) return null
            return try {
                val token = Tasks.await(
                    (tokenTask as U1.c).b(false),
                    30000L,
                    TimeUnit.MILLISECONDS
                ) as U1.b
                token.b?.toString()
                token.a
            } catch (e: ExecutionException) {
                e.toString()
                null
            } catch (e: InterruptedException) {
                e.toString()
                null
            } catch (e: TimeoutException) {
                e.toString()
                null
            }
        }

        // Blocks for up to 30 seconds waiting for the token task. A null auth, an empty or null
        // token, an execution failure, an interruption or a timeout all end in null. Other
        // exceptions, including a failed FirebaseAuth cast, propagate to the caller.
        fun fetchIdToken(auth: Y1.a_2?): String? {
            try {
                val token = if (auth != null) {
                    val firebaseAuth = auth as FirebaseAuth
                    val taskToVerify = firebaseAuth.h(firebaseAuth.f, false)
                    val idTokenResult = Tasks.await(
                        taskToVerify,
                        (30L * 1000L),
                        TimeUnit.MILLISECONDS
                    ) as X1.i
                    idTokenResult.a
                } else {
                    null
                }

                if (!TextUtils.isEmpty(token)) return token
            } catch (executionException: ExecutionException) {
                executionException.toString()
            } catch (interruptedException: InterruptedException) {
                interruptedException.toString()
            } catch (timeoutException: TimeoutException) {
                timeoutException.toString()
            }
            return null
        }

        fun toStorageUri(path: String?): Uri? {
            if (TextUtils.isEmpty(path)) return null
            val baseUri = g3.b.k
            val path1 = path!!
            if (path1.lowercase(Locale.getDefault()).startsWith("gs://")) {
                val fullPath = k3.u.r(path1.substring(5))
                var encodedFullPath = ""
                if (!TextUtils.isEmpty(fullPath)) {
                    val encoded = Uri.encode(fullPath)
                    com.google.android.gms.common.internal.I_2.j(encoded)
                    encodedFullPath = encoded.replace("%2F", "/")
                }
                return Uri.parse("gs://$encodedFullPath")
            }
            val parseUri = Uri.parse(path1)
            val scheme = parseUri.scheme
            // A missing scheme, or one that is neither http nor https after lowercasing, is
            // rejected.
            if (scheme == null ||
                !com.google.android.gms.common.internal.I_2.m(scheme.lowercase(Locale.getDefault()), "http") &&
                !com.google.android.gms.common.internal.I_2.m(scheme.lowercase(Locale.getDefault()), "https")
            ) {
                throw IllegalArgumentException("Uri scheme")
            }
            // This is the position of the base authority inside the lowercased host. It is 0 for
            // the base host itself, greater than 0 when a bucket prefix comes before it, and -1
            // when it is absent.
            val authorityIndex = parseUri.authority.lowercase(Locale.getDefault()).indexOf(baseUri.authority)
            val encodedPath = parseUri.encodedPath
            com.google.android.gms.common.internal.I_2.j(encodedPath)
            var uri1 = encodedPath.replace("%2F", "/")
            val bucket: String
            if (authorityIndex == 0 && uri1.startsWith("/")) {
                // Download URL form: /.../b/<bucket>/o/<object>
                val bucketIndex = uri1.indexOf("/b/", 0)
                // For example, the path "/x/b/my-app/o/img%2Fa.png" becomes
                // "/x/b/my-app/o/img/a.png". This gives bucket "my-app" and object "img/a.png".
                // With no "/o/" segment, the object path is empty.
                val bucketStartIndex = bucketIndex + 3
                val bucketEndIndex = uri1.indexOf("/", bucketStartIndex)
                val objectIndex = uri1.indexOf("/o/", 0)
                if (bucketIndex == -1 || bucketEndIndex == -1) {
                    throw IllegalArgumentException(
                        "Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl()."
                    )
                }
                bucket = uri1.substring(bucketStartIndex, bucketEndIndex)
                uri1 = if (objectIndex != -1) {
                    uri1.substring(objectIndex + 3)
                } else {
                    ""
                }
            } else {
                // Indexes 0 and 1 cannot leave a bucket before the separator, and -1 means the
                // base authority is absent, so all of these throw.
                if (authorityIndex <= 1) {
                    throw IllegalArgumentException(
                        "Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl()."
                    )
                }
                // The character just before the base authority is dropped as a separator. For
                // example, a host of "mybucket." followed by the base authority gives index 9 and
                // bucket "mybucket". The whole decoded path is kept as the object path.
                bucket = parseUri.authority.substring(0, authorityIndex - 1)
            }
            com.google.android.gms.common.internal.I_2.g(bucket, "No bucket specified")
            // The bucket becomes the authority, and the path is passed as already encoded, so the
            // percent escapes kept above are not encoded again.
            return Uri.Builder().scheme("gs").authority(bucket).encodedPath(uri1).build()
        }
    }

}
