/*
 * Holds one received frame: the peripheral id, the command code and the payload bytes.
 */
package pf.protocol

import java.util.UUID

data class IncomingFrame(val peripheralID: UUID, val command: UShort, val payload: ByteArray) {
    /**
     * The payload is compared by contents, because arrays otherwise compare by identity; hashCode
     * uses contentHashCode to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IncomingFrame) return false
        return peripheralID == other.peripheralID && command == other.command && payload.contentEquals(other.payload)
    }

    override fun hashCode(): Int {
        var result = peripheralID.hashCode()
        result = 31 * result + command.hashCode()
        result = 31 * result + payload.contentHashCode()
        return result
    }

    /**
     * Prints the payload bytes, not the array reference.
     */
    override fun toString(): String =
        "PFIncomingFrame(peripheralID=$peripheralID, command=$command, payload=${payload.contentToString()})"
}
