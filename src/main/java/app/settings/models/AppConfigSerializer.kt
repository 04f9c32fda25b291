/*
 * Hand-written kotlinx.serialization serializer for UniAppConfig, which has one optional element,
 * beta_test, decoded and encoded through BetaTestConfigSerializer. Reading collects the element
 * and a bitmask of whether it was present, then passes both to the UniAppConfig constructor.
 */
package app.settings.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object AppConfigSerializer : GeneratedSerializer<UniAppConfig> {
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.fentavel.valrevik.v5.uniModules.uniSettings.models.UniAppConfig", this, 1)
        serialDescriptor.addElement("beta_test", true)
        descriptor = serialDescriptor
    }
    /**
     * The single entry matches element index 0. The nullable wrapper lets beta_test be an explicit
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BetaTestConfigSerializer.nullable)
    override fun deserialize(decoder: Decoder): UniAppConfig {
        val serialDescriptor = descriptor
        val input: CompositeDecoder = decoder.beginStructure(serialDescriptor)
        var i: Int
        var betaTest: BetaTestConfig? = null
        // When the format streams elements in order, element 0 is read directly and marked present
        // with mask 1.
        if (input.decodeSequentially()) {
            betaTest = input.decodeNullableSerializableElement(serialDescriptor, 0, BetaTestConfigSerializer, null)
            i = 1
        } else {
            i = 0
            var j = 1
            // Reads indexes until decodeElementIndex returns -1, meaning the structure is done. An
            // index other than 0 throws UnknownFieldException. A repeated beta_test is decoded
            // with the previous value passed as the old value.
            while (j != 0) {
                val index = input.decodeElementIndex(serialDescriptor)
                if (index != -1) {
                    if (index != 0) {
                        throw UnknownFieldException(index)
                    }

                    val decoded = input.decodeNullableSerializableElement(serialDescriptor, 0, BetaTestConfigSerializer, betaTest)
                    i = i or 1
                    betaTest = decoded
                } else {
                    j = 0
                }
            }
        }
        input.endStructure(serialDescriptor)
        return UniAppConfig(i, betaTest)
    }

    override fun serialize(encoder: Encoder, value: UniAppConfig) {

        val serialDescriptor = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDescriptor)
        // A null betaTest is left out of the output unless the format is set to encode defaults.
        if ((output.shouldEncodeElementDefault(serialDescriptor, 0)) || value.betaTest != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 0, BetaTestConfigSerializer, value.betaTest)
        }
        output.endStructure(serialDescriptor)
    }
}
