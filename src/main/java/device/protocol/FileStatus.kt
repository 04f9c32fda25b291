package device.protocol

/** Status byte of the binoculars' file-system replies (0 is success). */
enum class FileStatus(val value: Int) {
    OK(0),
    NOT_FOUND(1),
    NOT_LOCKED(6);

    companion object {
        /** The status for a raw byte, or null when the byte is no known status. */
        fun fromValue(value: Int): FileStatus? = entries.firstOrNull { it.value == value }
    }
}
