/*
 * Writes and reads PFTargetLock as a structure with one optional element, viewPoint, at index 0,
 * handing its contents to PFViewPointSerializer. serialize leaves the element out when it is null
 * unless the format asks for defaults. deserialize records in a bit mask whether the element was
 * seen, so an absent element gives null.
 */
package fennerex.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object PFTargetLockSerializer : GeneratedSerializer<PFTargetLock> {
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.fentavel.uniModulesAndroid.uniFenneRex.models.PFTargetLock",
          this, 1).apply {
    // true marks the element optional, so a missing viewPoint is not an error.
    addElement("viewPoint", true)
  }

  public override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(PFViewPointSerializer.nullable)

  public override fun serialize(encoder: Encoder, `value`: PFTargetLock) {
    val compositeOutput = encoder.beginStructure(descriptor)
    // A null viewPoint equals the default, so it is written only when the encoder asks for
    // defaults.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.viewPoint != null) {
      compositeOutput.encodeNullableSerializableElement(descriptor, 0, PFViewPointSerializer,
          value.viewPoint)
    }
    compositeOutput.endStructure(descriptor)
  }

  public override fun deserialize(decoder: Decoder): PFTargetLock {
    var bitMask0 = 0
    var local0: PFViewPoint? = null
    val inputClass = decoder.beginStructure(descriptor)
    // With sequential decoding every element arrives in order, so index 0 is read directly and
    // marked as seen.
    if (inputClass.decodeSequentially()) {
      local0 = inputClass.decodeNullableSerializableElement(descriptor, 0, PFViewPointSerializer,
          local0)
      bitMask0 = 0b1
    } else {
      mainLoop@while(true) {
        // Any index other than 0 or DECODE_DONE raises UnknownFieldException.
        when(val index = inputClass.decodeElementIndex(descriptor)){
          CompositeDecoder.DECODE_DONE -> break@mainLoop
          0 -> {
            local0 = inputClass.decodeNullableSerializableElement(descriptor, 0, PFViewPointSerializer,
                local0)
            bitMask0 = bitMask0 or 0b1
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    inputClass.endStructure(descriptor)
    return PFTargetLock(
      viewPoint = if ((bitMask0 and 0b1) == 0) null else local0
    )
  }
}
