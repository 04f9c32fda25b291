/*
 * Decodes a bare JSON number to Double and turns any other value into null instead of failing; a
 * null value is written as JSON null.
 */
package app.uni.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull

internal object LenientDoubleSerializer : KSerializer<Double?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("UniLenientNumber", PrimitiveKind.DOUBLE).nullable

    override fun deserialize(decoder: Decoder): Double? {
        // Only JSON input is read; other decoders give null.
        val jsonDecoder = decoder as? JsonDecoder ?: return null
        val primitive = jsonDecoder.decodeJsonElement() as? JsonPrimitive ?: return null
        // Quoted numbers are rejected, so "42" gives null while 42 gives 42.0; booleans and JSON
        // null also come out as null through doubleOrNull.
        if (primitive.isString) return null
        return primitive.doubleOrNull
    }

    override fun serialize(encoder: Encoder, value: Double?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeDouble(value)
        }
    }
}
