/*
 * Converts WhatsNewMedia values to and from any kotlinx.serialization format as a structure of
 * twenty elements, each addressed by a fixed index. The descriptor fixes those indices, and
 * childSerializers, deserialize and serialize must all use the same index for each field, so
 * adding, removing or reordering a field means editing all four in step. Decoding gathers values
 * into a local immutable Fields record, either in one sequential pass or in an index-driven loop,
 * and then rejects input that lacks id, type or url. Encoding always writes those three and writes
 * each optional element only when it is non-null or the format asks for defaults. The file-level
 * suppression and the opt-ins let it use library members that are internal to
 * kotlinx.serialization.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.uni.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Opting in is required because GeneratedSerializer, PluginGeneratedSerialDescriptor and the
 * internal primitive serializers are internal or experimental API, and the code does not compile
 * against them without it.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object UniWhatsNewMediaSerializer : GeneratedSerializer<WhatsNewMedia> {
    /**
     * The element count passed to the constructor must equal the number of addElement calls,
     * because each call takes the next index starting at 0. The serial name given here is the name
     * that MissingFieldException reports in deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniWhatsNewMedia", this, 20).apply {
            // The second argument marks whether an element is optional, so id, type and url
            // (indices 0 to 2) are required, and every later element may be absent from the input.
            addElement("id", false)
            addElement("type", false)
            addElement("url", false)
            // Indices 3 to 19 are all optional, and their values default to null when the input
            // does not contain them.
            addElement("width", true)
            addElement("height", true)
            addElement("aspectRatio", true)
            addElement("contentMode", true)
            addElement("format", true)
            addElement("thumbnailUrl", true)
            addElement("autoplay", true)
            addElement("loop", true)
            addElement("muted", true)
            addElement("displayMode", true)
            addElement("cropAspectRatio", true)
            addElement("fullscreenOnPlay", true)
            // Like displayMode at index 12, localizedUrls does not use a fixed serializer, but the
            // one held at slot 15 of WhatsNewMedia.serializers.
            addElement("localizedUrls", true)
            addElement("versions", true)
            addElement("sizes", true)
            addElement("version", true)
            addElement("size", true)
        }

    /**
     * The array is ordered by descriptor index, and the descriptor was built with this serializer
     * passed in so that it can look up element descriptors from here. Each optional element is
     * therefore wrapped with nullable, while the three required ones are not.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        WhatsNewMediaTypeSerializer,
        StringSerializer,
        IntSerializer.nullable,
        IntSerializer.nullable,
        DoubleSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable,
        BooleanSerializer.nullable,
        WhatsNewMedia.serializers[12].value.nullable,
        DoubleSerializer.nullable,
        BooleanSerializer.nullable,
        WhatsNewMedia.serializers[15].value.nullable,
        LenientStringMapSerializer.nullable,
        LenientNumberMapSerializer.nullable,
        LenientStringSerializer.nullable,
        LenientDoubleSerializer.nullable,
    )

    /**
     * Reads one structure and builds a WhatsNewMedia, throwing UnknownFieldException for an index
     * outside 0 to 19 and MissingFieldException when id, type or url never arrives.
     */
    override fun deserialize(decoder: Decoder): WhatsNewMedia {
        // The descriptor is read once into a local, so that beginStructure, endStructure and the
        // exception messages all refer to the same object.
        val pluginDescriptor = descriptor
        // run makes the CompositeDecoder the receiver, so the local helper functions below can
        // call decode methods on it directly. The value of the block is the WhatsNewMedia that
        // deserialize returns.
        return decoder.beginStructure(pluginDescriptor).run {
            // Every property is nullable and defaults to null, so null means "not seen yet". For
            // optional elements this means an explicit null in the input and an absent key give
            // the same result. Being a data class provides copy, which the loop uses to change one
            // field at a time.
            data class Fields(
                val id: String? = null,
                val type: ContentItemType? = null,
                val url: String? = null,
                val width: Int? = null,
                val height: Int? = null,
                val aspectRatio: Double? = null,
                val contentMode: String? = null,
                val format: String? = null,
                val thumbnailUrl: String? = null,
                val autoplay: Boolean? = null,
                val loop: Boolean? = null,
                val muted: Boolean? = null,
                val displayMode: ImageFitMode? = null,
                val cropAspectRatio: Double? = null,
                val fullscreenOnPlay: Boolean? = null,
                val localizedUrls: Map<String, String>? = null,
                val versions: Map<String, String>? = null,
                val sizes: Map<String, Int>? = null,
                val version: String? = null,
                val size: Double? = null,
            )
            // This path is used only when the decoder promises that every element is present and
            // in index order, so it reads indices 0 to 19 exactly once each without calling
            // decodeElementIndex.
            fun CompositeDecoder.decodeFieldsSequentially(): Fields = Fields(
                id = decodeStringElement(this@UniWhatsNewMediaSerializer.descriptor, 0),
                type = decodeSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 1, WhatsNewMediaTypeSerializer),
                url = decodeStringElement(this@UniWhatsNewMediaSerializer.descriptor, 2),
                width = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 3, IntSerializer),
                height = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 4, IntSerializer),
                aspectRatio = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 5, DoubleSerializer),
                contentMode = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 6, StringSerializer),
                format = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 7, StringSerializer),
                thumbnailUrl = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 8, StringSerializer),
                autoplay = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 9, BooleanSerializer),
                loop = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 10, BooleanSerializer),
                muted = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 11, BooleanSerializer),
                displayMode = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 12, WhatsNewMedia.serializers[12].value),
                cropAspectRatio = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 13, DoubleSerializer),
                fullscreenOnPlay = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 14, BooleanSerializer),
                localizedUrls = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 15, WhatsNewMedia.serializers[15].value),
                versions = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 16, LenientStringMapSerializer),
                sizes = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 17, LenientNumberMapSerializer),
                version = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 18, LenientStringSerializer),
                size = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 19, LenientDoubleSerializer),
            )
            // Each step asks the decoder for the next index and returns a new Fields with that one
            // property replaced. tailrec makes the recursion a loop, so a long input or many
            // repeated keys do not grow the stack.
            tailrec fun CompositeDecoder.decodeFieldsRecursively(fields: Fields): Fields {
                // Indices come in the order the input supplies them, and they may repeat. For
                // every element except id and url, the value already held is passed as the
                // previous value, which the element serializer may merge with; otherwise a later
                // occurrence replaces an earlier one.
                return when (val i = decodeElementIndex(this@UniWhatsNewMediaSerializer.descriptor)) {
                    // DECODE_DONE ends the loop with whatever has been collected, which may still
                    // hold nulls for required fields; those are checked after endStructure.
                    CompositeDecoder.DECODE_DONE -> fields
                    // id and url are read as plain strings with no previous value, so a repeated
                    // key simply overwrites the earlier value.
                    0 -> this.decodeFieldsRecursively(fields.copy(
                        id = decodeStringElement(this@UniWhatsNewMediaSerializer.descriptor, 0)
                    ))
                    // type is required but is still read through decodeSerializableElement,
                    // because its values come from WhatsNewMediaTypeSerializer and not from a
                    // primitive.
                    1 -> this.decodeFieldsRecursively(fields.copy(
                        type = decodeSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 1, WhatsNewMediaTypeSerializer, fields.type)
                    ))
                    2 -> this.decodeFieldsRecursively(fields.copy(
                        url = decodeStringElement(this@UniWhatsNewMediaSerializer.descriptor, 2)
                    ))
                    3 -> this.decodeFieldsRecursively(fields.copy(
                        width = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 3, IntSerializer, fields.width)
                    ))
                    4 -> this.decodeFieldsRecursively(fields.copy(
                        height = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 4, IntSerializer, fields.height)
                    ))
                    5 -> this.decodeFieldsRecursively(fields.copy(
                        aspectRatio = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 5, DoubleSerializer, fields.aspectRatio)
                    ))
                    6 -> this.decodeFieldsRecursively(fields.copy(
                        contentMode = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 6, StringSerializer, fields.contentMode)
                    ))
                    7 -> this.decodeFieldsRecursively(fields.copy(
                        format = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 7, StringSerializer, fields.format)
                    ))
                    8 -> this.decodeFieldsRecursively(fields.copy(
                        thumbnailUrl = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 8, StringSerializer, fields.thumbnailUrl)
                    ))
                    9 -> this.decodeFieldsRecursively(fields.copy(
                        autoplay = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 9, BooleanSerializer, fields.autoplay)
                    ))
                    10 -> this.decodeFieldsRecursively(fields.copy(
                        loop = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 10, BooleanSerializer, fields.loop)
                    ))
                    11 -> this.decodeFieldsRecursively(fields.copy(
                        muted = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 11, BooleanSerializer, fields.muted)
                    ))
                    // The serializer for displayMode comes from slot 12 of
                    // WhatsNewMedia.serializers, the same slot that childSerializers and serialize
                    // use for this element.
                    12 -> this.decodeFieldsRecursively(fields.copy(
                        displayMode = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 12, WhatsNewMedia.serializers[12].value, fields.displayMode)
                    ))
                    13 -> this.decodeFieldsRecursively(fields.copy(
                        cropAspectRatio = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 13, DoubleSerializer, fields.cropAspectRatio)
                    ))
                    14 -> this.decodeFieldsRecursively(fields.copy(
                        fullscreenOnPlay = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 14, BooleanSerializer, fields.fullscreenOnPlay)
                    ))
                    // localizedUrls is read with the serializer from slot 15 of
                    // WhatsNewMedia.serializers, while versions and sizes just below use
                    // LenientStringMapSerializer and LenientNumberMapSerializer.
                    15 -> this.decodeFieldsRecursively(fields.copy(
                        localizedUrls = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 15, WhatsNewMedia.serializers[15].value, fields.localizedUrls)
                    ))
                    16 -> this.decodeFieldsRecursively(fields.copy(
                        versions = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 16, LenientStringMapSerializer, fields.versions)
                    ))
                    17 -> this.decodeFieldsRecursively(fields.copy(
                        sizes = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 17, LenientNumberMapSerializer, fields.sizes)
                    ))
                    18 -> this.decodeFieldsRecursively(fields.copy(
                        version = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 18, LenientStringSerializer, fields.version)
                    ))
                    // size is the last descriptor index. Any other value besides DECODE_DONE
                    // reaches the else branch and throws UnknownFieldException carrying that
                    // index.
                    19 -> this.decodeFieldsRecursively(fields.copy(
                        size = decodeNullableSerializableElement(this@UniWhatsNewMediaSerializer.descriptor, 19, LenientDoubleSerializer, fields.size)
                    ))
                    else -> throw UnknownFieldException(i)
                }
            }
            // The decoder chooses the path. Both paths return a Fields, so the required-field
            // checks below behave the same either way.
            val fields = when (decodeSequentially()) {
                true -> decodeFieldsSequentially()
                // The loop starts from an all-null Fields, so any element that never appears stays
                // null.
                false -> decodeFieldsRecursively(Fields())
            }
            // The structure is closed before the required fields are checked. A missing id, type
            // or url therefore throws only after the decoder has finished with the whole object.
            endStructure(pluginDescriptor)
            // Required elements must have been present; optional ones default to null.
            WhatsNewMedia(
                id = fields.id ?: throw MissingFieldException("id", pluginDescriptor.serialName),
                type = fields.type ?: throw MissingFieldException("type", pluginDescriptor.serialName),
                url = fields.url ?: throw MissingFieldException("url", pluginDescriptor.serialName),
                width = fields.width,
                height = fields.height,
                aspectRatio = fields.aspectRatio,
                contentMode = fields.contentMode,
                format = fields.format,
                thumbnailUrl = fields.thumbnailUrl,
                autoplay = fields.autoplay,
                loop = fields.loop,
                muted = fields.muted,
                displayMode = fields.displayMode,
                cropAspectRatio = fields.cropAspectRatio,
                fullscreenOnPlay = fields.fullscreenOnPlay,
                localizedUrls = fields.localizedUrls,
                versions = fields.versions,
                sizes = fields.sizes,
                version = fields.version,
                size = fields.size,
            )
        }
    }

    /**
     * Writes the elements in index order. The required ones are written unconditionally, and each
     * optional one goes through the same two-branch check.
     */
    override fun serialize(encoder: Encoder, value: WhatsNewMedia) {
        val pluginDescriptor = descriptor
        encoder.beginStructure(pluginDescriptor).run {
            // id, type and url are written with no null check, because deserialize refuses to
            // build a WhatsNewMedia without them.
            encodeStringElement(pluginDescriptor, 0, value.id)
            encodeSerializableElement(pluginDescriptor, 1, WhatsNewMediaTypeSerializer, value.type)
            encodeStringElement(pluginDescriptor, 2, value.url)
            // The first branch writes the element, even when it is null, whenever the format asks
            // for defaults to be encoded. Otherwise only a non-null value is written. Example:
            // with width = null and a format that returns false here, no width element is written,
            // while width = 640 is written in both cases.
            when {
                // null is treated as the default value, matching the null defaults in Fields, so
                // omitting a null element and decoding the output gives back the same null.
                shouldEncodeElementDefault(pluginDescriptor, 3) -> encodeNullableSerializableElement(pluginDescriptor, 3, IntSerializer, value.width)
                value.width != null -> encodeNullableSerializableElement(pluginDescriptor, 3, IntSerializer, value.width)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 4) -> encodeNullableSerializableElement(pluginDescriptor, 4, IntSerializer, value.height)
                value.height != null -> encodeNullableSerializableElement(pluginDescriptor, 4, IntSerializer, value.height)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 5) -> encodeNullableSerializableElement(pluginDescriptor, 5, DoubleSerializer, value.aspectRatio)
                value.aspectRatio != null -> encodeNullableSerializableElement(pluginDescriptor, 5, DoubleSerializer, value.aspectRatio)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 6) -> encodeNullableSerializableElement(pluginDescriptor, 6, StringSerializer, value.contentMode)
                value.contentMode != null -> encodeNullableSerializableElement(pluginDescriptor, 6, StringSerializer, value.contentMode)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 7) -> encodeNullableSerializableElement(pluginDescriptor, 7, StringSerializer, value.format)
                value.format != null -> encodeNullableSerializableElement(pluginDescriptor, 7, StringSerializer, value.format)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 8) -> encodeNullableSerializableElement(pluginDescriptor, 8, StringSerializer, value.thumbnailUrl)
                value.thumbnailUrl != null -> encodeNullableSerializableElement(pluginDescriptor, 8, StringSerializer, value.thumbnailUrl)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 9) -> encodeNullableSerializableElement(pluginDescriptor, 9, BooleanSerializer, value.autoplay)
                value.autoplay != null -> encodeNullableSerializableElement(pluginDescriptor, 9, BooleanSerializer, value.autoplay)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 10) -> encodeNullableSerializableElement(pluginDescriptor, 10, BooleanSerializer, value.loop)
                value.loop != null -> encodeNullableSerializableElement(pluginDescriptor, 10, BooleanSerializer, value.loop)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 11) -> encodeNullableSerializableElement(pluginDescriptor, 11, BooleanSerializer, value.muted)
                value.muted != null -> encodeNullableSerializableElement(pluginDescriptor, 11, BooleanSerializer, value.muted)
            }
            when {
                // displayMode must be encoded with the same serializer from slot 12 that
                // deserialize uses, or the written form would not read back.
                shouldEncodeElementDefault(pluginDescriptor, 12) -> encodeNullableSerializableElement(pluginDescriptor, 12, WhatsNewMedia.serializers[12].value, value.displayMode)
                value.displayMode != null -> encodeNullableSerializableElement(pluginDescriptor, 12, WhatsNewMedia.serializers[12].value, value.displayMode)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 13) -> encodeNullableSerializableElement(pluginDescriptor, 13, DoubleSerializer, value.cropAspectRatio)
                value.cropAspectRatio != null -> encodeNullableSerializableElement(pluginDescriptor, 13, DoubleSerializer, value.cropAspectRatio)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 14) -> encodeNullableSerializableElement(pluginDescriptor, 14, BooleanSerializer, value.fullscreenOnPlay)
                value.fullscreenOnPlay != null -> encodeNullableSerializableElement(pluginDescriptor, 14, BooleanSerializer, value.fullscreenOnPlay)
            }
            when {
                // localizedUrls uses the slot 15 serializer. versions, sizes, version and size
                // below use the Lenient serializers listed at the same indices in
                // childSerializers.
                shouldEncodeElementDefault(pluginDescriptor, 15) -> encodeNullableSerializableElement(pluginDescriptor, 15, WhatsNewMedia.serializers[15].value, value.localizedUrls)
                value.localizedUrls != null -> encodeNullableSerializableElement(pluginDescriptor, 15, WhatsNewMedia.serializers[15].value, value.localizedUrls)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 16) -> encodeNullableSerializableElement(pluginDescriptor, 16, LenientStringMapSerializer, value.versions)
                value.versions != null -> encodeNullableSerializableElement(pluginDescriptor, 16, LenientStringMapSerializer, value.versions)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 17) -> encodeNullableSerializableElement(pluginDescriptor, 17, LenientNumberMapSerializer, value.sizes)
                value.sizes != null -> encodeNullableSerializableElement(pluginDescriptor, 17, LenientNumberMapSerializer, value.sizes)
            }
            when {
                shouldEncodeElementDefault(pluginDescriptor, 18) -> encodeNullableSerializableElement(pluginDescriptor, 18, LenientStringSerializer, value.version)
                value.version != null -> encodeNullableSerializableElement(pluginDescriptor, 18, LenientStringSerializer, value.version)
            }
            when {
                // size is written last, at index 19, and follows the same rule: it is written as
                // null only when defaults are requested, and otherwise only when it is present.
                shouldEncodeElementDefault(pluginDescriptor, 19) -> encodeNullableSerializableElement(pluginDescriptor, 19, LenientDoubleSerializer, value.size)
                value.size != null -> encodeNullableSerializableElement(pluginDescriptor, 19, LenientDoubleSerializer, value.size)
            }
            // endStructure must follow the last element so the format can close the object.
            // Elements skipped by the checks above simply do not appear between beginStructure and
            // this call.
            endStructure(pluginDescriptor)
        }
    }
}
