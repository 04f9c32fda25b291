/*
 * Encodes PFViewPoint as a two-element structure: the coordinate at index 0 through
 * LocationCoordinateSerializer and a nullable viewPointName at index 1. Both elements are marked
 * required. serialize always writes both. deserialize tracks which indices arrived in a bit mask
 * and throws a missing-field exception unless both bits are set.
 */
package fennerex.models

import app.data.geo.LocationCoordinate
import app.data.geo.LocationCoordinateSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object PFViewPointSerializer : GeneratedSerializer<PFViewPoint> {
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.fentavel.uniModulesAndroid.uniFenneRex.models.PFViewPoint",
          this, 2).apply {
    addElement("coordinate", false)
    // false makes viewPointName required even though it is nullable, so an explicit null must be
    // present.
    addElement("viewPointName", false)
  }

  public override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(LocationCoordinateSerializer, String.serializer().nullable)

  public override fun serialize(encoder: Encoder, `value`: PFViewPoint) {
    encoder.encodeStructure(descriptor) {
      encodeSerializableElement(descriptor, 0, LocationCoordinateSerializer, value.coordinate)
      // A null name is written as an explicit null rather than left out, so index 1 is still
      // present when decoding.
      encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.viewPointName)
    }
  }

  public override fun deserialize(decoder: Decoder): PFViewPoint {
    var bitMask0 = 0
    var local0: LocationCoordinate? = null
    var local1: String? = null
    decoder.decodeStructure(descriptor) {
      if (decodeSequentially()) {
        local0 = decodeSerializableElement(descriptor, 0, LocationCoordinateSerializer, local0)
        local1 = decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
        // Sequential decoding reads both elements in order, so both bits are set at once.
        bitMask0 = 0b11
      } else {
        mainLoop@while(true) {
          when(val index = decodeElementIndex(descriptor)){
            CompositeDecoder.DECODE_DONE -> break@mainLoop
            0 -> {
              local0 = decodeSerializableElement(descriptor, 0, LocationCoordinateSerializer, local0)
              bitMask0 = bitMask0 or 0b1
            }
            1 -> {
              local1 = decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
              // 0b1 marks the coordinate and 0b10 the name. For example, if only the coordinate
              // was seen the mask is 0b01, which fails the check below.
              bitMask0 = bitMask0 or 0b10
            }
            else -> throw UnknownFieldException(index)
          }
        }
      }
    }
    // Both fields are required
    if (0b11 != (bitMask0 and 0b11)) {
      // Compares the mask against the expected 0b11 to report the missing elements, so the return
      // is reached only when both are set.
      throwMissingFieldException(bitMask0, 0b11, descriptor)
    }
    // local0 is non-null here because bit 0b1 is set only after a coordinate was decoded.
    return PFViewPoint(
      coordinate = local0!!,
      viewPointName = local1,
    )
  }
}
