/*
 * Encodes a map to CBOR bytes and decodes bytes back to a map, with one shared CBORMapper. Empty
 * input decodes to an empty map without parsing, and every key is turned into a String.
 */
package cbor

import com.fasterxml.jackson.dataformat.cbor.databind.CBORMapper
import java.io.IOException

/** The CBOR payloads of SMP frames, through Jackson's CBOR mapper. */
object CborSerializer {
    private val mapper = CBORMapper()

    @JvmStatic
    @Throws(IOException::class)
    fun serialize(payload: Map<*, *>): ByteArray = mapper.writeValueAsBytes(payload)

    @JvmStatic
    @Throws(IOException::class)
    fun deserialize(bytes: ByteArray): Map<String, Any?> =
        if (bytes.isEmpty()) emptyMap() else mapper.readValue(bytes, Map::class.java).mapKeys { it.key.toString() }
}
