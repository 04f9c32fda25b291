package smp

import cbor.CborSerializer
import io.runtime.mcumgr.exception.McuMgrException

/**
 * One SMP answer: the 8-byte header (op, flags, length, group, sequence, command) and the CBOR map
 * that follows it. [rc] is the device's return code, 0 when the map holds none.
 */
class SmpResponse(val op: Int, val group: Int, val sequence: Int, val command: Int, val values: Map<String, Any?>) {
    val rc: Int get() = (values["rc"] as? Number)?.toInt() ?: 0
    val isSuccess: Boolean get() = rc == 0

    companion object {
        const val HEADER_SIZE = 8

        /** The payload length that the header at the start of [frame] announces. */
        fun payloadLength(frame: ByteArray): Int = ((frame[2].toInt() and 0xFF) shl 8) or (frame[3].toInt() and 0xFF)

        @JvmStatic
        fun fromBytes(frame: ByteArray): SmpResponse {
            if (frame.size < HEADER_SIZE || frame.size < HEADER_SIZE + payloadLength(frame)) {
                throw McuMgrException("SMP frame of ${frame.size} bytes is shorter than its header says")
            }
            val values = try {
                CborSerializer.deserialize(frame.copyOfRange(HEADER_SIZE, HEADER_SIZE + payloadLength(frame)))
            } catch (e: Exception) {
                throw McuMgrException("SMP payload is no CBOR map", e)
            }
            return SmpResponse(frame[0].toInt() and 7, ((frame[4].toInt() and 0xFF) shl 8) or (frame[5].toInt() and 0xFF), frame[6].toInt() and 0xFF, frame[7].toInt() and 0xFF, values)
        }
    }
}
