/*
 * Hand-written kotlinx.serialization serializer for BetaTestConfig with four optional elements:
 * enabled, min_version, article_id and expire_date, at indexes 0 to 3. Decoding gathers the values
 * plus a bitmask with one bit per element read, then calls the BetaTestConfig constructor that
 * takes the mask. Fields that were not read keep their defaults. Encoding skips any field still
 * equal to its default unless the format asks to encode defaults. The suppressions allow the
 * internal serialization classes imported here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.settings.models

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object BetaTestConfigSerializer : GeneratedSerializer<BetaTestConfig> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.fentavel.valrevik.v5.uniModules.uniSettings.models.UniBetaTestConfig", this, 4)
        serialDescriptor.addElement("enabled", true)
        serialDescriptor.addElement("min_version", true)
        serialDescriptor.addElement("article_id", true)
        serialDescriptor.addElement("expire_date", true)
        descriptor = serialDescriptor
    }
    /**
     * The order must match the element indexes in the descriptor. Only expire_date is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer,
        StringSerializer,
        StringSerializer,
        DoubleSerializer.nullable
    )
    override fun deserialize(decoder: Decoder): BetaTestConfig {
        val serialDescriptor = descriptor
        val input: CompositeDecoder = decoder.beginStructure(serialDescriptor)
        var enabled: Boolean
        var i: Int
        var articleId: String
        var minVersion: String
        var expireDate: Double? = null
        // A sequential format supplies all four elements in order, so the mask is 15 and every
        // decoded value is kept.
        if (input.decodeSequentially()) {
            enabled = input.decodeBooleanElement(serialDescriptor, 0)
            minVersion = input.decodeStringElement(serialDescriptor, 1)
            articleId = input.decodeStringElement(serialDescriptor, 2)
            expireDate = input.decodeNullableSerializableElement(serialDescriptor, 3, DoubleSerializer, null)
            i = 15
        } else {
            enabled = false
            // These starting values match the constructor defaults. The mask still tells the
            // constructor which values were actually read.
            val empty = ""
            var articleIdValue = empty
            minVersion = articleIdValue
            i = 0
            var j = 1
            while (j != 0) {
                // Each known index sets its own bit: 1, 2, 4 or 8. For example, input holding only
                // min_version and expire_date gives a mask of 2 or 8, which is 10. Then enabled
                // becomes false and articleId becomes empty, while both decoded values are kept.
                val index = input.decodeElementIndex(serialDescriptor)
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                if (index != 3) {
                                    throw UnknownFieldException(index)
                                }

                                // The current expireDate is passed as the old value, so a repeated
                                // key decodes against the earlier one.
                                expireDate = input.decodeNullableSerializableElement(serialDescriptor, 3, DoubleSerializer, expireDate)
                                i = i or 8
                            } else {
                                articleIdValue = input.decodeStringElement(serialDescriptor, 2)
                                i = i or 4
                            }
                        } else {
                            minVersion = input.decodeStringElement(serialDescriptor, 1)
                            i = i or 2
                        }
                    } else {
                        enabled = input.decodeBooleanElement(serialDescriptor, 0)
                        i = i or 1
                    }
                } else {
                    j = 0
                }
            }
            // articleId is assigned only here, after the loop, from its working copy.
            articleId = articleIdValue
        }
        input.endStructure(serialDescriptor)
        return BetaTestConfig(
            i,
            enabled,
            minVersion,
            articleId,
            expireDate,
        )
    }

    override fun serialize(encoder: Encoder, value: BetaTestConfig) {

        val serialDescriptor = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDescriptor)
        val selfObject: BetaTestConfig = value
        // Each field is written only when it differs from its default: true, a non-empty string,
        // or a non-null date. Otherwise it is written only when shouldEncodeElementDefault allows
        // it. This makes a default config encode to an empty structure.
        if ((output.shouldEncodeElementDefault(serialDescriptor, 0)) || selfObject.enabled) {
            output.encodeBooleanElement(serialDescriptor, 0, selfObject.enabled)
        }
        if ((output.shouldEncodeElementDefault(serialDescriptor, 1)) || selfObject.minVersion != "") {
            output.encodeStringElement(serialDescriptor, 1, selfObject.minVersion)
        }
        if ((output.shouldEncodeElementDefault(serialDescriptor, 2)) || selfObject.articleId != "") {
            output.encodeStringElement(serialDescriptor, 2, selfObject.articleId)
        }
        if ((output.shouldEncodeElementDefault(serialDescriptor, 3)) || selfObject.expireDate != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 3, DoubleSerializer, selfObject.expireDate)
        }
        output.endStructure(serialDescriptor)
    }
}
