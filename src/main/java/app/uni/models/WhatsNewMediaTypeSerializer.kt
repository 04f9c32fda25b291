/*
 * Encodes ContentItemType as a plain string using each entry's rawValue, and decodes through the
 * companion's lookup.
 */
package app.uni.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object WhatsNewMediaTypeSerializer : KSerializer<ContentItemType> {
    /**
     * A primitive string descriptor, so formats see a bare string value.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("UniWhatsNewMediaType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ContentItemType {
        val value = decoder.decodeString()
        return WhatsNewMediaTypeCompanion.fromRawValue(value)
    }

    /**
     * An unknown input that was decoded as Unknown is written back as Unknown's rawValue, not as
     * the original string.
     */
    override fun serialize(encoder: Encoder, value: ContentItemType) {
        encoder.encodeString(value.rawValue)
    }
}
