/*
 * Reads and writes UniDeviceJob as a structure of three optional elements: type, title and
 * lastUpdated. Element serializers come from UniDeviceJob.childSerializers for positions 0 and 2,
 * with a plain string serializer for title. Decoding gathers each element it meets plus a bit mask
 * of which ones were present, then passes mask and values together to the UniDeviceJob
 * constructor. Encoding writes the same three indices in order and leaves out elements equal to
 * their defaults.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package device

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object UniDeviceJobSerializer : GeneratedSerializer<UniDeviceJob> {

  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.fentavel.uniModulesAndroid.uniModels.models.device.UniDeviceJob", this, 3).apply {
      addElement("type", true)
      addElement("title", true)
      addElement("lastUpdated", true)
    }

  /**
   * The order here must match the descriptor's indices 0, 1 and 2, since the format looks
   * serializers up by element index.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val d = UniDeviceJob.childSerializers
    return arrayOf<KSerializer<*>>(
      d[0].value,
      StringSerializer,
      d[2].value
    )
  }

  override fun deserialize(decoder: Decoder): UniDeviceJob {
    val descriptor = descriptor
    val decoder1: CompositeDecoder = decoder.beginStructure(descriptor)
    val d = UniDeviceJob.childSerializers
    val decodeSequentially = decoder1.decodeSequentially()
    var p1: JobType? = null
    var s: String?
    var g: Jb.g_2?
    val i1: Int
    // In sequential mode the format guarantees every element arrives in order, so the mask is 7,
    // that is bits 1, 2 and 4 all set.
    if (decodeSequentially) {
      p1 = decoder1.decodeSerializableElement(descriptor, 0, d[0].value, null as JobType?) as JobType
      s = decoder1.decodeStringElement(descriptor, 1)
      g = decoder1.decodeSerializableElement(descriptor, 2, d[2].value, null as Jb.g_2?) as Jb.g_2
      i1 = 7
    } else {
      var i2 = 1
      var mask = 0
      s = null
      g = null
      // Loops until decodeElementIndex returns -1 (done); type sets bit 1, title bit 2 and
      // lastUpdated bit 4, so a record holding only type and title yields mask 3. Any other index
      // throws UnknownFieldException.
      while (i2 != 0) {
        val decodeElementIndex = decoder1.decodeElementIndex(descriptor)
        if (decodeElementIndex != -1) {
          if (decodeElementIndex != 0) {
            if (decodeElementIndex != 1) {
              if (decodeElementIndex != 2) {
                throw UnknownFieldException(decodeElementIndex)
              }
              g = decoder1.decodeSerializableElement(descriptor, 2, d[2].value, g) as Jb.g_2
              mask = mask or 4
            } else {
              s = decoder1.decodeStringElement(descriptor, 1)
              mask = mask or 2
            }
          } else {
            p1 = decoder1.decodeSerializableElement(descriptor, 0, d[0].value, p1) as JobType
            mask = mask or 1
          }
        } else {
          i2 = 0
        }
      }
      i1 = mask
    }
    decoder1.endStructure(descriptor)
    // The mask goes first so the constructor can tell absent elements, still null here, from
    // decoded ones.
    return UniDeviceJob(i1, p1, s, g)
  }

  override fun serialize(encoder: Encoder, value: UniDeviceJob) {
    val encoder1: CompositeEncoder = encoder.beginStructure(descriptor)
    val d = UniDeviceJob.childSerializers
    // Elements still holding their default value are skipped unless the format asks for defaults
    val shouldEncodeElementDefault = encoder1.shouldEncodeElementDefault(descriptor, 0)
    val a1 = value.type
    if (shouldEncodeElementDefault || a1 != JobType.NONE) {
      encoder1.encodeSerializableElement(descriptor, 0, d[0].value as SerializationStrategy<JobType>, a1)
    }
    val shouldEncodeElementDefault1 = encoder1.shouldEncodeElementDefault(descriptor, 1)
    val b = value.title
    if (shouldEncodeElementDefault1 || b != "") {
      encoder1.encodeStringElement(descriptor, 1, b)
    }
    val shouldEncodeElementDefault2 = encoder1.shouldEncodeElementDefault(descriptor, 2)
    val c2 = value.lastUpdated
    if (shouldEncodeElementDefault2 || c2 != Jb.i.a.i()) {
      encoder1.encodeSerializableElement(descriptor, 2, d[2].value as SerializationStrategy<Jb.g_2>, c2)
    }
    encoder1.endStructure(descriptor)
  }
}
