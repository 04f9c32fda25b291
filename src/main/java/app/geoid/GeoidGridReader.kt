package app.geoid

import app.location.GeoidGrid
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Reads a geoid grid stored as a 16-bit binary PGM image: "P5", comment lines that give the
 * "Offset" and "Scale" of the samples, the width, height and maximum value, then the samples, big-endian.
 */
fun readGeoidGrid(input: InputStream): GeoidGrid {
    val data = DataInputStream(input)
    var offset = 0.0
    var scale = 1.0
    val header = ArrayList<String>()
    while (header.size < 4) {
        val line = data.readHeaderLine()
        if (line.startsWith("#")) {
            val words = line.removePrefix("#").trim().split(Regex("\\s+"))
            when (words[0]) {
                "Offset" -> offset = words[1].toDouble()
                "Scale" -> scale = words[1].toDouble()
            }
        } else {
            header += line.split(Regex("\\s+")).filter { it.isNotEmpty() }
        }
    }
    if (header[0] != "P5") throw IOException("Not a binary PGM image: ${header[0]}")
    val width = header[1].toInt()
    val height = header[2].toInt()
    return GeoidGrid(width, height, offset, scale, ShortArray(width * height) { data.readShort() })
}

private fun DataInputStream.readHeaderLine(): String {
    val line = StringBuilder()
    while (true) {
        val c = read()
        if (c < 0) throw IOException("The PGM header ends early")
        if (c == '\n'.code) return line.toString().trim()
        line.append(c.toChar())
    }
}
