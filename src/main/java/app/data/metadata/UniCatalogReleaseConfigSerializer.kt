/*
 * Converts UniCatalogReleaseConfig to and from a structured format by hand, using ten optional
 * elements in a fixed index order that the descriptor, childSerializers, deserialize and serialize
 * all share. Decoding reads either every element in order or whichever keys appear. It records
 * each seen index as a bit in a mask, and the class's mask constructor uses that mask to fill in
 * defaults for the rest. Encoding writes an element only when it differs from its default or the
 * format asks for defaults. current_version goes through FlexibleStringSerializer in both
 * directions, and release_notes uses the shared lazy map serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.data.metadata

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-ins are needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are
 * internal, experimental kotlinx.serialization APIs.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object UniCatalogReleaseConfigSerializer : GeneratedSerializer<UniCatalogReleaseConfig> {
    /**
     * The count 10 must equal the number of addElement calls. The order of those calls fixes the
     * indices 0..9 used by every method below, so reordering breaks the index matching.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavel.valrevik.v5.uniModules.uniCatalogRelease.models.UniCatalogReleaseConfig", this, 10).apply {
            // These names, not the @SerialName annotations on the class, decide the keys, so a
            // rename must change both. The true flag marks each element optional, so an absent key
            // is not an error.
            addElement("enabled", true)
            addElement("force_embedded", true)
            addElement("force_download", true)
            addElement("current_version", true)
            addElement("sha1", true)
            addElement("folder_url", true)
            addElement("check_min_version", true)
            addElement("min_app_version", true)
            addElement("updatedAt", true)
            addElement("release_notes", true)
        }

    /**
     * Gives each element's serializer by index. It must stay in step with the calls in deserialize
     * and serialize; for example, index 3 uses FlexibleStringSerializer in all three places and
     * index 9 uses the lazy map serializer made nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = UniCatalogReleaseConfig.lazySerializers
        return arrayOf<KSerializer<*>>(
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            FlexibleStringSerializer,
            String.serializer(),
            String.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
            Double.serializer().nullable,
            lazySerializers[9]!!.value.nullable
        )
    }

    /**
     * The locals start at the class defaults, so a field that is never read already holds its
     * default before the mask constructor applies the same rule.
     */
    override fun deserialize(decoder: Decoder): UniCatalogReleaseConfig {
        var bitMask0 = 0
        var enabled: Boolean = false
        var forceEmbedded: Boolean = false
        var forceDownload: Boolean = false
        var currentVersion: String = ""
        var sha1: String = ""
        var folderUrl: String = ""
        var checkMinAppVersion: Boolean = false
        var minAppVersion: String? = null
        var updatedAt: Double? = null
        var releaseNotes: Map<String, String>? = null
        // Elements are read from this composite decoder, not the outer one, and it must be closed
        // by the endStructure call below.
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers0 = UniCatalogReleaseConfig.lazySerializers
        // Formats that promise every element in index order take this branch: all ten are read
        // without asking for indices, with null as the previous value.
        if (compositeDecoder.decodeSequentially()) {
            enabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
            forceEmbedded = compositeDecoder.decodeBooleanElement(descriptor, 1)
            forceDownload = compositeDecoder.decodeBooleanElement(descriptor, 2)
            currentVersion =
                compositeDecoder.decodeSerializableElement(descriptor, 3, FlexibleStringSerializer, null)
            sha1 = compositeDecoder.decodeStringElement(descriptor, 4)
            folderUrl = compositeDecoder.decodeStringElement(descriptor, 5)
            checkMinAppVersion = compositeDecoder.decodeBooleanElement(descriptor, 6)
            minAppVersion =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
            updatedAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, Double.serializer(), null)
            val it: KSerializer<Map<String, String>> = lazySerializers0[9]!!.value
            releaseNotes = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, it, null)
            // 1023 is 0x3FF, with bits 0 through 9 all set, so the mask constructor keeps every
            // decoded value.
            bitMask0 = 1023
        } else {
            // done is true while the loop should continue; it is cleared when decodeElementIndex
            // returns -1, meaning no elements remain.
            var done = true
            while (done) {
                // Keys may arrive in any order or repeat. A repeated key overwrites the earlier
                // value and sets the same bit again, which changes nothing. Any index outside 0..9
                // throws UnknownFieldException.
                val it: Int = compositeDecoder.decodeElementIndex(descriptor)
                when (it) {
                    -1 -> done = false
                    // Each branch stores the value and ORs in 1 shl index; for example, index 5
                    // (folder_url) sets 32.
                    0 -> {
                        enabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
                        bitMask0 =
                            bitMask0 or 1
                    }

                    1 -> {
                        forceEmbedded = compositeDecoder.decodeBooleanElement(descriptor, 1)
                        bitMask0 =
                            bitMask0 or 2
                    }

                    2 -> {
                        forceDownload = compositeDecoder.decodeBooleanElement(descriptor, 2)
                        bitMask0 =
                            bitMask0 or 4
                    }

                    // The current value is passed as the previous value, which the decoder may use
                    // when the element appears more than once.
                    3 -> {
                        currentVersion = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            3,
                            FlexibleStringSerializer,
                            currentVersion
                        )
                        bitMask0 =
                            bitMask0 or 8
                    }

                    4 -> {
                        sha1 = compositeDecoder.decodeStringElement(descriptor, 4)
                        bitMask0 =
                            bitMask0 or 16
                    }

                    5 -> {
                        folderUrl = compositeDecoder.decodeStringElement(descriptor, 5)
                        bitMask0 =
                            bitMask0 or 32
                    }

                    6 -> {
                        checkMinAppVersion = compositeDecoder.decodeBooleanElement(descriptor, 6)
                        bitMask0 =
                            bitMask0 or 64
                    }

                    7 -> {
                        minAppVersion =
                            compositeDecoder.decodeNullableSerializableElement(
                                descriptor,
                                7,
                                String.serializer(),
                                minAppVersion
                            )
                        bitMask0 =
                            bitMask0 or 128
                    }

                    8 -> {
                        updatedAt =
                            compositeDecoder.decodeNullableSerializableElement(
                                descriptor,
                                8,
                                Double.serializer(),
                                updatedAt
                            )
                        bitMask0 =
                            bitMask0 or 256
                    }

                    // The map serializer is fetched from the lazy slot each time index 9 appears;
                    // after the first fetch this returns the cached instance.
                    9 -> {
                        val it: KSerializer<Map<String, String>> = lazySerializers0[9]!!.value
                        releaseNotes =
                            compositeDecoder.decodeNullableSerializableElement(
                                descriptor,
                                9,
                                it,
                                releaseNotes
                            )
                        bitMask0 =
                            bitMask0 or 512
                    }

                    else -> throw UnknownFieldException(it)
                }
            }
        }
        // endStructure runs only after all elements are read; if a decode call throws, it is
        // skipped and the exception propagates.
        compositeDecoder.endStructure(descriptor)
        // The mask decides which locals are kept. For example, input with only enabled and sha1
        // gives a mask of 0x1 or 0x10 = 17, so every other field takes its default.
        return UniCatalogReleaseConfig(
            bitMask0,
            enabled,
            forceEmbedded,
            forceDownload,
            currentVersion,
            sha1,
            folderUrl,
            checkMinAppVersion,
            minAppVersion,
            updatedAt,
            releaseNotes
        )
    }

    /**
     * Writes elements in index order and skips any equal to the class default unless
     * shouldEncodeElementDefault reports that the format wants defaults. For example, with
     * defaults off, DEFAULT encodes as an empty structure, and a config with only sha1 set writes
     * one element.
     */
    override fun serialize(encoder: Encoder, value: UniCatalogReleaseConfig) {
        val structEncoder: CompositeEncoder =
            encoder.beginStructure(descriptor)
        // forceEncoding is reused for each element; for booleans the non-default check is simply
        // whether the value is true.
        var forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 0) || value.enabled
        if (forceEncoding) {
            structEncoder.encodeBooleanElement(descriptor, 0, value.enabled)
        }
        forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 1) || value.forceEmbedded
        if (forceEncoding) {
            structEncoder.encodeBooleanElement(descriptor, 1, value.forceEmbedded)
        }
        forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 2) || value.forceDownload
        if (forceEncoding) {
            structEncoder.encodeBooleanElement(descriptor, 2, value.forceDownload)
        }
        // A string equal to its empty default is omitted unless defaults are encoded, so an empty
        // current_version does not reach FlexibleStringSerializer in that case.
        forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 3) || value.currentVersion != ""
        if (forceEncoding) {
            structEncoder.encodeSerializableElement(
                descriptor,
                3,
                FlexibleStringSerializer,
                value.currentVersion
            )
        }
        forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 4) || value.sha1 != ""
        if (forceEncoding) {
            structEncoder.encodeStringElement(descriptor, 4, value.sha1)
        }
        forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 5) || value.folderUrl != ""
        if (forceEncoding) {
            structEncoder.encodeStringElement(descriptor, 5, value.folderUrl)
        }
        forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 6) || value.checkMinAppVersion
        if (forceEncoding) {
            structEncoder.encodeBooleanElement(descriptor, 6, value.checkMinAppVersion)
        }
        // Nullable fields are written when non-null or when defaults are requested, and in the
        // second case a null is encoded explicitly through the nullable element call.
        forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 7) || value.minAppVersion != null
        if (forceEncoding) {
            structEncoder.encodeNullableSerializableElement(
                descriptor,
                7,
                String.serializer(),
                value.minAppVersion
            )
        }
        forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 8) || value.updatedAt != null
        if (forceEncoding) {
            structEncoder.encodeNullableSerializableElement(
                descriptor,
                8,
                Double.serializer(),
                value.updatedAt
            )
        }
        forceEncoding =
            structEncoder.shouldEncodeElementDefault(descriptor, 9) || value.releaseNotes != null
        if (forceEncoding) {
            // Encoding uses the same lazy slot as decoding, so release_notes is written and read
            // by the same map serializer.
            val it: SerializationStrategy<Map<String, String>> =
                UniCatalogReleaseConfig.lazySerializers[9]!!.value
            structEncoder.encodeNullableSerializableElement(descriptor, 9, it, value.releaseNotes)
        }
        // Closes the structure opened above; it is skipped only if an encode call throws.
        structEncoder.endStructure(descriptor)
    }
}
