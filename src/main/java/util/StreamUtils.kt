package util

/** Fixed-size text fields of the PF protocol. */
object StreamUtils {
    /**
     * [text] in UTF-8 in a field of [size] bytes: cut to size - 1 bytes so that a NUL always ends
     * it, the rest zero.
     */
    fun fixedSizeBytes(size: Int, text: String): ByteArray {
        val bytes = text.toByteArray(Charsets.UTF_8)
        return bytes.copyOf(minOf(bytes.size, size - 1)).copyOf(size)
    }
}
