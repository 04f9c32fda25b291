/*
 * Streams a file through a MessageDigest and returns the digest as lowercase hex, or an empty
 * string on error. Also computes the central angle between two latitude/longitude points and
 * sleeps without throwing. The FileHashes object forwards to these top-level functions.
 */
package app.util

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

private val HEX_DIGITS = "0123456789abcdef".toCharArray()

/**
 * Reads in 4096-byte chunks, so memory use stays flat for large files; an unknown algorithm,
 * missing file or read error is printed and yields an empty string.
 */
fun hashFile(file: File, algorithm: String): String {
    var hash = ""
    try {
        val buffer = ByteArray(4096)
        val digest = MessageDigest.getInstance(algorithm)
        val inputStream = FileInputStream(file)
        try {
            var len = inputStream.read(buffer)
            while (len != -1) {
                digest.update(buffer, 0, len)
                len = inputStream.read(buffer)
            }
            hash = digest.digest().toHex()
        } finally {
            inputStream.close()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return hash
}

fun sha1(fileName: String): String {
    return hashFile(File(fileName), "SHA1")
}

private fun ByteArray.toHex(): String {
    val result = StringBuilder(32)
    forEach {
        // Each byte gives two characters, high nibble first: byte -1 (0xff) becomes "ff", because
        // the 0xf masks drop the sign-extended bits.
        result.append(HEX_DIGITS[it.toInt() shr 4 and 0xf])
        result.append(HEX_DIGITS[it.toInt() and 0xf])
    }
    return result.toString()
}

// Haversine formula: central angle between two points, returned in degrees
fun haversineDistance(lat1: Angle, lon1: Angle, lat2: Angle, lon2: Angle): Angle {
    val pi = 3.1415926535f
    val dLat = (lat1.degrees - lat2.degrees) / 2f * pi / 180f
    val dLon = (lon1.degrees - lon2.degrees) / 2f * pi / 180f
    val sinLat = kotlin.math.sin(dLat)
    val sinLon = kotlin.math.sin(dLon)
    val a = kotlin.math.cos(lat1.degrees * pi / 180f) * kotlin.math.cos(lat2.degrees * pi / 180f) * sinLon * sinLon + sinLat * sinLat
    val c = 2f * kotlin.math.asin(kotlin.math.sqrt(a))
    // The result is in degrees; for example, two equator points 90° apart in longitude give 90.
    val d = Angle(c * 180f / pi)
    return d
}

// Sleep of current thread by ms
fun sleepQuietly(ms: Long) {
    try {
        Thread.sleep(ms)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** The helpers of this file under the name their callers reach them by (FileHashes.sha1(path), ...). */
object FileHashes {
    fun digest(file: File, algorithm: String): String = hashFile(file, algorithm)

    fun sha1(fileName: String): String = app.util.sha1(fileName)

    fun haversineDistance(lat1: Angle, lon1: Angle, lat2: Angle, lon2: Angle): Angle =
        app.util.haversineDistance(lat1, lon1, lat2, lon2)

    fun sleepQuietly(ms: Long) = app.util.sleepQuietly(ms)
}
