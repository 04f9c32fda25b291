/*
 * Converts UniTelescopeDevice to and from kotlinx.serialization structures element by element,
 * keyed by the six indices the descriptor declares. childSerializers, serialize and deserialize
 * must keep that same index order. serialize leaves out each element that equals its default
 * unless the encoder asks for defaults. deserialize puts the same defaults back for any element
 * that is missing, so an omitted value returns unchanged. Input can be read either in fixed order
 * or by element index.
 */
package device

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

@OptIn(InternalSerializationApi::class)
object UniTelescopeDeviceSerializer : GeneratedSerializer<UniTelescopeDevice> {
    /**
     * Indices 0 to 5 follow the addElement order below, and the count 6 must equal the number of
     * addElement calls. The true flag marks each element optional, so inputs may leave it out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavel.uniModulesAndroid.uniModels.models.device.UniTelescopeDevice", this, 6).apply {
        addElement("deviceModel", true)
        addElement("telescopeModelColor", true)
        addElement("buttonLedColor", true)
        addElement("isAzimuthControlEnabled", true)
        addElement("hasScreen", true)
        addElement("isSightEnabled", true)
    }

    /**
     * Each entry's position must match its descriptor index. Index 2 uses the nullable form
     * because buttonLedColor may be null, and the three booleans share one serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val booleanSerializer = Boolean.serializer()
        return arrayOf(
            UniTelescopeDevice.serializers[0].value,
            UniTelescopeDevice.serializers[1].value,
            ButtonLedColorSerializer.instance.nullable,
            booleanSerializer,
            booleanSerializer,
            booleanSerializer,
        )
    }

    /**
     * For example, a device at defaults except hasScreen = true writes only element 4, unless
     * shouldEncodeElementDefault reports that defaults must be written.
     */
    override fun serialize(encoder: Encoder, value: UniTelescopeDevice) {
        encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.deviceModel != DeviceModel.NOT_CHECKED) {
                encodeSerializableElement(descriptor, 0, UniTelescopeDevice.serializers[0].value, value.deviceModel)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.telescopeModelColor != ModelColor.DEFAULT) {
                encodeSerializableElement(descriptor, 1, UniTelescopeDevice.serializers[1].value, value.telescopeModelColor)
            }
            // The nullable encode call lets a null be written when defaults are forced.
            if (shouldEncodeElementDefault(descriptor, 2) || value.buttonLedColor != null) {
                encodeNullableSerializableElement(descriptor, 2, ButtonLedColorSerializer.instance, value.buttonLedColor)
            }
            // Booleans are omitted only when false, which is the value deserialize assumes when
            // they are absent.
            if (shouldEncodeElementDefault(descriptor, 3) || value.isAzimuthControlEnabled) {
                encodeBooleanElement(descriptor, 3, value.isAzimuthControlEnabled)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.hasScreen) {
                encodeBooleanElement(descriptor, 4, value.hasScreen)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.isSightEnabled) {
                encodeBooleanElement(descriptor, 5, value.isSightEnabled)
            }
        }
    }

    /**
     * The locals start in their fallback state: null for the first three and false for the
     * booleans, so any element never read ends at its default.
     */
    override fun deserialize(decoder: Decoder): UniTelescopeDevice {
        var deviceModel: DeviceModel? = null
        var telescopeModelColor: ModelColor? = null
        var buttonLedColor: UniButtonLedColor? = null
        var isAzimuthControlEnabled = false
        var hasScreen = false
        var isSightEnabled = false

        return decoder.decodeStructure(descriptor) {
            // bit n is set when element n was read
            var bitMask = 0

            // Sequential decoding promises all six elements in descriptor order, so they are read
            // directly without asking for indices.
            if (decodeSequentially()) {
                deviceModel = decodeSerializableElement(descriptor, 0, UniTelescopeDevice.serializers[0].value)
                telescopeModelColor = decodeSerializableElement(descriptor, 1, UniTelescopeDevice.serializers[1].value)
                buttonLedColor = decodeNullableSerializableElement(descriptor, 2, ButtonLedColorSerializer.instance)
                isAzimuthControlEnabled = decodeBooleanElement(descriptor, 3)
                hasScreen = decodeBooleanElement(descriptor, 4)
                isSightEnabled = decodeBooleanElement(descriptor, 5)
                // 63 is 0b111111, with all six element bits set.
                bitMask = 63

            } else {
                while (true) {
                    // decodeElementIndex returns the index of the next element in input order, or
                    // DECODE_DONE at the end. Any index outside 0 to 5 raises
                    // UnknownFieldException.
                    when (val index: Int = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            // A repeated element is decoded again with the current value passed as
                            // the previous one. The result overwrites the earlier value.
                            deviceModel = decodeSerializableElement(descriptor, 0, UniTelescopeDevice.serializers[0].value, deviceModel)
                            bitMask = bitMask or 0b1
                        }

                        1 -> {
                            telescopeModelColor = decodeSerializableElement(descriptor, 1, UniTelescopeDevice.serializers[1].value, telescopeModelColor)
                            bitMask = bitMask or 0b10
                        }

                        2 -> {
                            // An explicit null in the input leaves buttonLedColor null, the same
                            // result as an absent element.
                            buttonLedColor = decodeNullableSerializableElement(descriptor, 2, ButtonLedColorSerializer.instance, buttonLedColor)
                            bitMask = bitMask or 0b100
                        }

                        3 -> {
                            isAzimuthControlEnabled = decodeBooleanElement(descriptor, 3)
                            bitMask = bitMask or 0b1000
                        }

                        4 -> {
                            hasScreen = decodeBooleanElement(descriptor, 4)
                            bitMask = bitMask or 0b10000
                        }

                        5 -> {
                            isSightEnabled = decodeBooleanElement(descriptor, 5)
                            bitMask = bitMask or 0b100000
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Elements that were never read take the defaults that serialize omits (null or false
            // where no other default applies). bitMask shows which ones were present.
            UniTelescopeDevice(
                deviceModel = deviceModel ?: DeviceModel.NOT_CHECKED,
                telescopeModelColor = telescopeModelColor ?: ModelColor.DEFAULT,
                buttonLedColor = buttonLedColor,
                isAzimuthControlEnabled = isAzimuthControlEnabled,
                hasScreen = hasScreen,
                isSightEnabled = isSightEnabled,
            )
        }
    }
}
