/*
 * Streams a file through SHA-1 in 1 MiB chunks and returns the digest as lowercase hex.
 */
package app.digest

import java.io.File
import java.security.MessageDigest

object FileHashes {
    fun sha1Hex(file: File): String {
        val d = MessageDigest.getInstance("SHA-1")
        val buf = ByteArray(1 shl 20)
        file.inputStream().use {
            while (true) {
                val n = it.read(buf); if (n == -1) break
                d.update(buf, 0, n)
            }
        }
        // Each byte becomes two hex digits, giving 40 characters.
        return d.digest().joinToString("") { "%02x".format(it) }
    }
}
