/*
 * Converts a What's New document to and from any kotlinx.serialization format by walking 22 fields
 * in one fixed index order, from id at 0 to updatedAt at 21. The descriptor names the fields.
 * childSerializers lists the serializer for each index. deserialize reads fields into local
 * variables and records each one it sees in a bitmask, then passes that mask to the document
 * constructor. serialize writes id and category every time, and writes each other field only when
 * it differs from its default or the encoder asks for defaults.
 */
package app.uni.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * A singleton holds no state between calls, so one instance can serve every encode and decode.
 * Each index must mean the same field in the descriptor, childSerializers, deserialize and
 * serialize, because a change made in only one place makes fields land in the wrong slot.
 */
object UniWhatsNewDocumentSerializer : GeneratedSerializer<UniWhatsNewDocument> {
    /**
     * The final argument, 22, is the element count and must equal the number of addElement calls
     * below. The serial name string is passed exactly as written.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniWhatsNewDocument", this, 22
    ).apply {
        // id is marked non-optional, so a decoder treats it as a key the input must contain.
        addElement("id", isOptional = false)
        addElement("slug", isOptional = true)
        addElement("version", isOptional = true)
        // category is the only other non-optional element, which is why serialize writes it with
        // no default check.
        addElement("category", isOptional = false)
        addElement("priority", isOptional = true)
        addElement("published", isOptional = true)
        addElement("publishedAt", isOptional = true)
        addElement("targetPlatform", isOptional = true)
        addElement("minAppVersion", isOptional = true)
        addElement("maxAppVersion", isOptional = true)
        addElement("media", isOptional = true)
        addElement("customObjects", isOptional = true)
        addElement("relatedArticles", isOptional = true)
        addElement("coverImageVersion", isOptional = true)
        addElement("coverImageSize", isOptional = true)
        addElement("introAudio", isOptional = true)
        addElement("outroAudio", isOptional = true)
        addElement("availableLanguages", isOptional = true)
        addElement("targetScreen", isOptional = true)
        addElement("detent", isOptional = true)
        addElement("createdAt", isOptional = true)
        addElement("updatedAt", isOptional = true)
    }

    /**
     * Formats use this array to learn each element's serializer, so its order and nullability must
     * match the decode and encode calls at the same index.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries are read through .value, so each one is resolved only when it is first needed.
        // Indices 3, 7, 10 and 17 take their serializers from the document type instead of naming
        // one here.
        val cs = UniWhatsNewDocument.childSerializers
        // Index 17 is wrapped in nullable here to match availableLanguages, which is nullable.
        // Indices 3, 7 and 10 stay non-null, as their decode calls do.
        return arrayOf(
            StringSerializer,
            LenientStringSerializer.nullable,
            StringSerializer.nullable,
            cs[3].value,
            IntSerializer,
            BooleanSerializer,
            DoubleSerializer.nullable,
            cs[7].value,
            LenientStringSerializer.nullable,
            LenientStringSerializer.nullable,
            cs[10].value,
            CarriedTourListSerializer.nullable,
            UniRelatedArticleRefsSerializer.nullable,
            LenientStringSerializer.nullable,
            LenientDoubleSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            (cs[17].value as KSerializer<List<String>>).nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            DoubleSerializer.nullable,
            DoubleSerializer.nullable,
        )
    }

    /**
     * Gets its result by filling one local per field, starting from null, 0 or false, then
     * building the document through the constructor that takes the seen mask.
     */
    override fun deserialize(decoder: Decoder): UniWhatsNewDocument {
        val descriptor = descriptor
        // beginStructure opens the object and must be paired with the endStructure call after all
        // fields are read.
        val composite = decoder.beginStructure(descriptor)
        val cs = UniWhatsNewDocument.childSerializers

        // Bit i is set once element i has been read. For example, input holding only id and
        // category gives 0b1 or 0b1000, which is 9, so the constructor can tell which fields were
        // absent.
        var bitMask0 = 0
        var id: String? = null
        var slug: String? = null
        var version: String? = null
        var category: ArticleCategory? = null
        // priority and published start at 0 and false so the primitive locals have a value even
        // when the input leaves them out. Their bits stay clear in that case.
        var priority = 0
        var published = false
        var publishedAt: Double? = null
        var targetPlatform: List<String>? = null
        var minAppVersion: String? = null
        var maxAppVersion: String? = null
        var media: List<ArticleMediaContent>? = null
        var customObjects: ArticleCustomObjects? = null
        var relatedArticles: UniRelatedArticleRefs? = null
        var coverImageVersion: String? = null
        var coverImageSize: Double? = null
        var introAudio: String? = null
        var outroAudio: String? = null
        var availableLanguages: List<String>? = null
        var targetScreen: String? = null
        var detent: String? = null
        var createdAt: Double? = null
        var updatedAt: Double? = null

        // Some decoders promise every element in index order, so all 22 are read straight through
        // with no index lookup. This path sets every bit, leaving a mask of 2^22 − 1, which is
        // 4194303.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0b1
            // The current local, still null here, is passed as the previous value for the element.
            slug = composite.decodeNullableSerializableElement(descriptor, 1, LenientStringSerializer, slug)
            bitMask0 = bitMask0 or 0b10
            version = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, version)
            bitMask0 = bitMask0 or 0b100
            // The cast is unchecked, so a serializer at index 3 of another type would fail only
            // when it is used.
            category = composite.decodeSerializableElement(descriptor, 3, cs[3].value as KSerializer<ArticleCategory>, category)
            bitMask0 = bitMask0 or 0b1000
            priority = composite.decodeIntElement(descriptor, 4)
            bitMask0 = bitMask0 or 0b10000
            published = composite.decodeBooleanElement(descriptor, 5)
            bitMask0 = bitMask0 or 0b100000
            publishedAt = composite.decodeNullableSerializableElement(descriptor, 6, DoubleSerializer, publishedAt)
            bitMask0 = bitMask0 or 0b1000000
            targetPlatform = composite.decodeSerializableElement(descriptor, 7, cs[7].value as KSerializer<List<String>>, targetPlatform)
            bitMask0 = bitMask0 or 0b10000000
            minAppVersion = composite.decodeNullableSerializableElement(descriptor, 8, LenientStringSerializer, minAppVersion)
            bitMask0 = bitMask0 or 0b100000000
            maxAppVersion = composite.decodeNullableSerializableElement(descriptor, 9, LenientStringSerializer, maxAppVersion)
            bitMask0 = bitMask0 or 0b1000000000
            media = composite.decodeSerializableElement(descriptor, 10, cs[10].value as KSerializer<List<ArticleMediaContent>>, media)
            bitMask0 = bitMask0 or 0b10000000000
            customObjects = composite.decodeNullableSerializableElement(descriptor, 11, CarriedTourListSerializer, customObjects)
            bitMask0 = bitMask0 or 0b100000000000
            relatedArticles = composite.decodeNullableSerializableElement(descriptor, 12, UniRelatedArticleRefsSerializer, relatedArticles)
            bitMask0 = bitMask0 or 0b1000000000000
            coverImageVersion = composite.decodeNullableSerializableElement(descriptor, 13, LenientStringSerializer, coverImageVersion)
            bitMask0 = bitMask0 or 0b10000000000000
            coverImageSize = composite.decodeNullableSerializableElement(descriptor, 14, LenientDoubleSerializer, coverImageSize)
            bitMask0 = bitMask0 or 0b100000000000000
            introAudio = composite.decodeNullableSerializableElement(descriptor, 15, StringSerializer, introAudio)
            bitMask0 = bitMask0 or 0b1000000000000000
            outroAudio = composite.decodeNullableSerializableElement(descriptor, 16, StringSerializer, outroAudio)
            bitMask0 = bitMask0 or 0b10000000000000000
            availableLanguages = composite.decodeNullableSerializableElement(descriptor, 17, cs[17].value as KSerializer<List<String>>, availableLanguages)
            bitMask0 = bitMask0 or 0b100000000000000000
            targetScreen = composite.decodeNullableSerializableElement(descriptor, 18, StringSerializer, targetScreen)
            bitMask0 = bitMask0 or 0b1000000000000000000
            detent = composite.decodeNullableSerializableElement(descriptor, 19, StringSerializer, detent)
            bitMask0 = bitMask0 or 0b10000000000000000000
            createdAt = composite.decodeNullableSerializableElement(descriptor, 20, DoubleSerializer, createdAt)
            bitMask0 = bitMask0 or 0b100000000000000000000
            updatedAt = composite.decodeNullableSerializableElement(descriptor, 21, DoubleSerializer, updatedAt)
            bitMask0 = bitMask0 or 0b1000000000000000000000
        } else {
            // The general path reads keys in whatever order the input gives them, until the
            // decoder signals there are no more.
            var input = true
            while (input) {
                // A repeated key decodes again and overwrites the local, with the earlier value
                // passed in as the previous value. Its bit is simply set again.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    // DECODE_DONE ends the loop. Any index outside 0 to 21 goes to the else branch
                    // and throws UnknownFieldException, which aborts the whole decode.
                    CompositeDecoder.DECODE_DONE -> input = false
                    0 -> { id = composite.decodeStringElement(descriptor, 0); bitMask0 = bitMask0 or 0b1 }
                    1 -> { slug = composite.decodeNullableSerializableElement(descriptor, 1, LenientStringSerializer, slug); bitMask0 = bitMask0 or 0b10 }
                    2 -> { version = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, version); bitMask0 = bitMask0 or 0b100 }
                    3 -> { category = composite.decodeSerializableElement(descriptor, 3, cs[3].value as KSerializer<ArticleCategory>, category); bitMask0 = bitMask0 or 0b1000 }
                    4 -> { priority = composite.decodeIntElement(descriptor, 4); bitMask0 = bitMask0 or 0b10000 }
                    5 -> { published = composite.decodeBooleanElement(descriptor, 5); bitMask0 = bitMask0 or 0b100000 }
                    6 -> { publishedAt = composite.decodeNullableSerializableElement(descriptor, 6, DoubleSerializer, publishedAt); bitMask0 = bitMask0 or 0b1000000 }
                    7 -> { targetPlatform = composite.decodeSerializableElement(descriptor, 7, cs[7].value as KSerializer<List<String>>, targetPlatform); bitMask0 = bitMask0 or 0b10000000 }
                    8 -> { minAppVersion = composite.decodeNullableSerializableElement(descriptor, 8, LenientStringSerializer, minAppVersion); bitMask0 = bitMask0 or 0b100000000 }
                    9 -> { maxAppVersion = composite.decodeNullableSerializableElement(descriptor, 9, LenientStringSerializer, maxAppVersion); bitMask0 = bitMask0 or 0b1000000000 }
                    10 -> { media = composite.decodeSerializableElement(descriptor, 10, cs[10].value as KSerializer<List<ArticleMediaContent>>, media); bitMask0 = bitMask0 or 0b10000000000 }
                    11 -> { customObjects = composite.decodeNullableSerializableElement(descriptor, 11, CarriedTourListSerializer, customObjects); bitMask0 = bitMask0 or 0b100000000000 }
                    12 -> { relatedArticles = composite.decodeNullableSerializableElement(descriptor, 12, UniRelatedArticleRefsSerializer, relatedArticles); bitMask0 = bitMask0 or 0b1000000000000 }
                    13 -> { coverImageVersion = composite.decodeNullableSerializableElement(descriptor, 13, LenientStringSerializer, coverImageVersion); bitMask0 = bitMask0 or 0b10000000000000 }
                    14 -> { coverImageSize = composite.decodeNullableSerializableElement(descriptor, 14, LenientDoubleSerializer, coverImageSize); bitMask0 = bitMask0 or 0b100000000000000 }
                    15 -> { introAudio = composite.decodeNullableSerializableElement(descriptor, 15, StringSerializer, introAudio); bitMask0 = bitMask0 or 0b1000000000000000 }
                    16 -> { outroAudio = composite.decodeNullableSerializableElement(descriptor, 16, StringSerializer, outroAudio); bitMask0 = bitMask0 or 0b10000000000000000 }
                    17 -> { availableLanguages = composite.decodeNullableSerializableElement(descriptor, 17, cs[17].value as KSerializer<List<String>>, availableLanguages); bitMask0 = bitMask0 or 0b100000000000000000 }
                    18 -> { targetScreen = composite.decodeNullableSerializableElement(descriptor, 18, StringSerializer, targetScreen); bitMask0 = bitMask0 or 0b1000000000000000000 }
                    19 -> { detent = composite.decodeNullableSerializableElement(descriptor, 19, StringSerializer, detent); bitMask0 = bitMask0 or 0b10000000000000000000 }
                    20 -> { createdAt = composite.decodeNullableSerializableElement(descriptor, 20, DoubleSerializer, createdAt); bitMask0 = bitMask0 or 0b100000000000000000000 }
                    21 -> { updatedAt = composite.decodeNullableSerializableElement(descriptor, 21, DoubleSerializer, updatedAt); bitMask0 = bitMask0 or 0b1000000000000000000000 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the constructor runs, so a constructor exception is
        // raised only after the input object has been fully consumed.
        composite.endStructure(descriptor)
        // Missing required fields and defaults are handled by the seen-mask constructor
        return UniWhatsNewDocument(
            seen0 = bitMask0,
            id = id,
            slug = slug,
            version = version,
            category = category,
            priority = priority,
            published = published,
            publishedAt = publishedAt,
            targetPlatform = targetPlatform,
            minAppVersion = minAppVersion,
            maxAppVersion = maxAppVersion,
            media = media,
            customObjects = customObjects,
            relatedArticles = relatedArticles,
            coverImageVersion = coverImageVersion,
            coverImageSize = coverImageSize,
            introAudio = introAudio,
            outroAudio = outroAudio,
            availableLanguages = availableLanguages,
            targetScreen = targetScreen,
            detent = detent,
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }

    /**
     * Elements are written in index order. Each one skipped as a default leaves no key at all,
     * which a later deserialize sees as a clear bit in its mask.
     */
    override fun serialize(encoder: Encoder, value: UniWhatsNewDocument) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val cs = UniWhatsNewDocument.childSerializers

        // id has no default check, so it is written every time.
        composite.encodeStringElement(desc, 0, value.id)
        // Each optional element is written if the encoder is set to encode defaults, or if its
        // value differs from the default. A null slug is therefore left out unless defaults are
        // requested.
        if (composite.shouldEncodeElementDefault(desc, 1) || value.slug != null)
            composite.encodeNullableSerializableElement(desc, 1, LenientStringSerializer, value.slug)
        if (composite.shouldEncodeElementDefault(desc, 2) || value.version != null)
            composite.encodeNullableSerializableElement(desc, 2, StringSerializer, value.version)
        // category, like id, is written every time, whatever the encoder's default setting.
        composite.encodeSerializableElement(desc, 3, cs[3].value as KSerializer<ArticleCategory>, value.category)
        // The default is taken to be 0 for priority and false for published, so a document with
        // priority 0 and published false writes neither key.
        if (composite.shouldEncodeElementDefault(desc, 4) || value.priority != 0)
            composite.encodeIntElement(desc, 4, value.priority)
        if (composite.shouldEncodeElementDefault(desc, 5) || value.published)
            composite.encodeBooleanElement(desc, 5, value.published)
        if (composite.shouldEncodeElementDefault(desc, 6) || value.publishedAt != null)
            composite.encodeNullableSerializableElement(desc, 6, DoubleSerializer, value.publishedAt)
        // The check compares against an empty list by value, so an empty targetPlatform is omitted
        // and any non-empty list is written.
        if (composite.shouldEncodeElementDefault(desc, 7) || value.targetPlatform != listOf<String>())
            composite.encodeSerializableElement(desc, 7, cs[7].value as KSerializer<List<String>>, value.targetPlatform)
        if (composite.shouldEncodeElementDefault(desc, 8) || value.minAppVersion != null)
            composite.encodeNullableSerializableElement(desc, 8, LenientStringSerializer, value.minAppVersion)
        if (composite.shouldEncodeElementDefault(desc, 9) || value.maxAppVersion != null)
            composite.encodeNullableSerializableElement(desc, 9, LenientStringSerializer, value.maxAppVersion)
        // media is also skipped only when it equals an empty list, not when it is null.
        if (composite.shouldEncodeElementDefault(desc, 10) || value.media != emptyList<ArticleMediaContent>())
            composite.encodeSerializableElement(desc, 10, cs[10].value as KSerializer<List<ArticleMediaContent>>, value.media)
        if (composite.shouldEncodeElementDefault(desc, 11) || value.customObjects != null)
            composite.encodeNullableSerializableElement(desc, 11, CarriedTourListSerializer, value.customObjects)
        if (composite.shouldEncodeElementDefault(desc, 12) || value.relatedArticles != null)
            composite.encodeNullableSerializableElement(desc, 12, UniRelatedArticleRefsSerializer, value.relatedArticles)
        if (composite.shouldEncodeElementDefault(desc, 13) || value.coverImageVersion != null)
            composite.encodeNullableSerializableElement(desc, 13, LenientStringSerializer, value.coverImageVersion)
        if (composite.shouldEncodeElementDefault(desc, 14) || value.coverImageSize != null)
            composite.encodeNullableSerializableElement(desc, 14, LenientDoubleSerializer, value.coverImageSize)
        if (composite.shouldEncodeElementDefault(desc, 15) || value.introAudio != null)
            composite.encodeNullableSerializableElement(desc, 15, StringSerializer, value.introAudio)
        if (composite.shouldEncodeElementDefault(desc, 16) || value.outroAudio != null)
            composite.encodeNullableSerializableElement(desc, 16, StringSerializer, value.outroAudio)
        // availableLanguages is compared with null, not with an empty list, so an empty list is
        // still written.
        if (composite.shouldEncodeElementDefault(desc, 17) || value.availableLanguages != null)
            composite.encodeNullableSerializableElement(desc, 17, cs[17].value as KSerializer<List<String>>, value.availableLanguages)
        if (composite.shouldEncodeElementDefault(desc, 18) || value.targetScreen != null)
            composite.encodeNullableSerializableElement(desc, 18, StringSerializer, value.targetScreen)
        if (composite.shouldEncodeElementDefault(desc, 19) || value.detent != null)
            composite.encodeNullableSerializableElement(desc, 19, StringSerializer, value.detent)
        if (composite.shouldEncodeElementDefault(desc, 20) || value.createdAt != null)
            composite.encodeNullableSerializableElement(desc, 20, DoubleSerializer, value.createdAt)
        if (composite.shouldEncodeElementDefault(desc, 21) || value.updatedAt != null)
            composite.encodeNullableSerializableElement(desc, 21, DoubleSerializer, value.updatedAt)

        // Closing the structure writes the end of the object. It must come after the last element.
        composite.endStructure(desc)
    }
}
