/*
 * Serializes UniRelatedArticleRef as a two-element string structure, with collection at index 0
 * and id at index 1. Decoding reads the elements in order or by index and records each one seen in
 * a bit mask. It throws if either element is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.uni.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object UniRelatedArticleRefSerializer : GeneratedSerializer<UniRelatedArticleRef> {
	/**
	 * The element count of 2 must equal the number of addElement calls in init.
	 */
	override val descriptor: PluginGeneratedSerialDescriptor =
		PluginGeneratedSerialDescriptor("com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniRelatedArticleRef", this, 2)

	init {
		// The second argument, false, marks the element as required (not optional).
		descriptor.addElement("collection", false)
		descriptor.addElement("id", false)
	}

	/**
	 * The order of these serializers must follow the descriptor indices.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		return arrayOf(
			String.serializer(), // collectionId is a String
			String.serializer()  // id is a String
		)
	}

	override fun deserialize(decoder: Decoder): UniRelatedArticleRef {
		val dec = decoder.beginStructure(descriptor)
		var collectionId: String? = null
		var id: String? = null
		var flag = 0

		// When the format promises elements in index order, both are read directly without
		// querying indices.
		if (dec.decodeSequentially()) {
			// Fast path
			collectionId = dec.decodeStringElement(descriptor, 0)
			id = dec.decodeStringElement(descriptor, 1)
			flag = 0b11
		} else {
			// Slow path with loop
			loop@ while (true) {
				// Elements may arrive in any order or be missing, and each index that is seen sets
				// its bit. For example, input with only id gives a flag of 0b10.
				when (val index = dec.decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> break@loop
					0 -> {
						collectionId = dec.decodeStringElement(descriptor, 0)
						flag = flag or 0b01
					}
					1 -> {
						id = dec.decodeStringElement(descriptor, 1)
						flag = flag or 0b10
					}
					else -> throw UnknownFieldException(index)
				}
			}
		}

		dec.endStructure(descriptor)

		// Both fields are required
		if (flag and 0b11 != 0b11) {
			// A flag of 0b10 reports collection as the missing field.
			throwMissingFieldException(flag, 0b11, descriptor)
		}

		// These non-null assertions hold because the mask check above passed.
		return UniRelatedArticleRef(
			collection = collectionId!!,
			id = id!!
		)
	}


	/**
	 * Writes the elements in index order, matching what deserialize expects.
	 */
	override fun serialize(encoder: Encoder, value: UniRelatedArticleRef) {
		val enc = encoder.beginStructure(descriptor)
		enc.encodeStringElement(descriptor, 0, value.collection)
		enc.encodeStringElement(descriptor, 1, value.id)
		enc.endStructure(descriptor)
	}
}
