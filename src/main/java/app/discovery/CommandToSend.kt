/*
 * Holds a command as a type, a sequence id, raw bytes and an optional callback. Equality compares
 * the bytes by content and ignores the callback.
 */
package app.discovery

class CommandToSend(
    val type: Int,
    val sequenceId: Long,
    val command: ByteArray,
    val responseStatusCallback: FrameSink?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so a subclass instance never equals a CommandToSend.
        if (other?.javaClass != CommandToSend::class.java) return false
        val other = other as CommandToSend
        if (type == other.type && sequenceId == other.sequenceId) {
            if (!command.contentEquals(other.command)) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Leaves out the callback, as equals does. E.g. type 2 and sequenceId 5 give (2*31+5)*31 =
        // 2077 plus the bytes' content hash.
        return ((type * 31 + sequenceId.hashCode()) * 31) + command.contentHashCode()
    }

    override fun toString(): String {
        val contentToString = command.contentToString()
        return "CommandToSend(type=" + type + ", sequenceId=" + sequenceId + ", command=" + contentToString + ", responseStatusCallback=" + responseStatusCallback + ")"
    }
}
