/*
 * Encodes and decodes KnownPeripheral for kotlinx.serialization as a five-element structure: three
 * strings (id, macAddress, deviceType), a long lastConnectedAt and a nullable, optional name. The
 * descriptor is built once in init, and its element order fixes the indices that childSerializers,
 * deserialize and serialize all use. Deserialize records in a bitmask which elements it actually
 * read and passes that mask to the KnownPeripheral constructor with the values.
 */
package app.bluetooth.gatt

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object KnownPeripheralSerializer : GeneratedSerializer<KnownPeripheral> {
    override val descriptor: SerialDescriptor

    init {
        val peripheralDescriptor = PluginGeneratedSerialDescriptor(
            "com.fentavel.uniModulesAndroid.uniBluetoothModule.core.KnownPeripheral",
            this,
            5
        )
        // Indices follow the order of these calls, 0 to 4, and must stay in step with every index
        // used below.
        peripheralDescriptor.addElement("id", isOptional = false)
        peripheralDescriptor.addElement("macAddress", isOptional = false)
        peripheralDescriptor.addElement("deviceType", isOptional = false)
        peripheralDescriptor.addElement("lastConnectedAt", isOptional = false)
        // Only name is optional, so a format may leave it out, and serialize relies on this to
        // skip it.
        peripheralDescriptor.addElement("name", isOptional = true)
        descriptor = peripheralDescriptor
    }

    /**
     * The order matches the descriptor indices; the last serializer is nullable because name may
     * be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer,
        LongSerializer,
        StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): KnownPeripheral {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)

        var peripheralId: String? = null
        var macAddress: String? = null
        var deviceType: String? = null
        // Unread strings stay null and lastConnectedAt stays 0; only bitMask tells a default apart
        // from a decoded value.
        var lastConnectedAt: Long = 0
        var name: String? = null

        var loop = true

        var bitMask = 0

        // In sequential mode all five elements are read in index order without index lookups, so
        // every bit is set: 0x1F is 0b11111.
        if (composite.decodeSequentially()) {
            peripheralId = composite.decodeStringElement(desc, 0)
            macAddress = composite.decodeStringElement(desc, 1)
            deviceType = composite.decodeStringElement(desc, 2)
            lastConnectedAt = composite.decodeLongElement(desc, 3)
            name = composite.decodeNullableSerializableElement(desc, 4, StringSerializer, null)

            bitMask = 0x1F
        } else {
            // Elements may arrive in any order or be absent, and each decoded index sets its own
            // bit. For example, reading only id and lastConnectedAt gives 0x1 or 0x8 = 0x9. Any
            // index outside 0 to 4 throws UnknownFieldException.
            while (loop) {
                when (val idx = composite.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        peripheralId = composite.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }
                    1 -> {
                        macAddress = composite.decodeStringElement(desc, 1)
                        bitMask = bitMask or 0x2
                    }
                    2 -> {
                        deviceType = composite.decodeStringElement(desc, 2)
                        bitMask = bitMask or 0x4
                    }
                    3 -> {
                        lastConnectedAt = composite.decodeLongElement(desc, 3)
                        bitMask = bitMask or 0x8
                    }
                    4 -> {
                        // The current name is passed as the previous value in case index 4 appears
                        // more than once.
                        name = composite.decodeNullableSerializableElement(desc, 4, StringSerializer, name)
                        bitMask = bitMask or 0x10
                    }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }

        // Closes the structure after every element has been read, in both branches.
        composite.endStructure(desc)

        return KnownPeripheral(
            bitMask,
            peripheralId,
            macAddress,
            deviceType,
            lastConnectedAt,
            name
        )
    }

    override fun serialize(encoder: Encoder, value: KnownPeripheral) {
        val desc = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(desc)

        composite.encodeStringElement(desc, 0, value.id)
        composite.encodeStringElement(desc, 1, value.macAddress)
        composite.encodeStringElement(desc, 2, value.deviceType)
        composite.encodeLongElement(desc, 3, value.lastConnectedAt)

        // Name is written when the format asks for default values or when name is non-null;
        // otherwise index 4 is left out.
        val shouldEncodeLast = composite.shouldEncodeElementDefault(desc, 4)
        val name = value.name
        if (shouldEncodeLast || name != null) {
            composite.encodeNullableSerializableElement(desc, 4, StringSerializer, name)
        }

        composite.endStructure(desc)
    }
}
