/*
 * Standalone helpers: a lowercase hex digest of a file, a sleep that prints and swallows any
 * exception, star IDs for one constellation read from a bundled JSON asset, the great-circle angle
 * between two sky positions, and a native mapping from a position to a constellation string. The
 * functions share no state; only the digest uses the HEX_DIGITS table.
 */
package com.fentavel.valrevik.unicore.util

import android.content.Context
import astro.Angle
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.security.MessageDigest
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject

// Hex string digest of a file's contents. Algorithm options include
// SHA1, SHA-256, SHA-384 etc.
val HEX_DIGITS = "0123456789abcdef".toCharArray()

/**
 * Returns an empty string if anything throws, such as an unknown algorithm name or a missing file.
 * Each digest byte becomes two hex characters, so SHA1's 20 bytes give 40 characters.
 */
fun computeFileDigest(algorithm: String = "SHA1", filePath: String): String = try {
    var buf = ByteArray(4096)
    var len = 0
    val dg: MessageDigest = MessageDigest.getInstance(algorithm)
    val raf = FileInputStream(File(filePath))
    do {
        // read returns -1 at end of stream and may fill fewer than 4096 bytes, so only the first
        // len bytes are fed to the digest.
        len = raf.read(buf)
        if (len != -1) dg.update(buf, 0, len)
    } while (len != -1)
    val result_list: ByteArray = dg.digest()
    val result = StringBuilder(32)
    for (b in result_list) {
        // High nibble first, then low; masking with 0x0f discards the sign extension from toInt,
        // so the byte -1 becomes "ff".
        result.append(HEX_DIGITS[b.toInt() shr 4 and 0x0f]).append(HEX_DIGITS[b.toInt() and 0x0f])
    }
    try {
        raf.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    result.toString()
} catch (e: Exception) {
    e.printStackTrace()
    ""
}


fun sleepQuietly(millis: Long) {
    try {
        Thread.sleep(millis)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Expects a top-level object keyed by constellation, each value an array of objects holding a
 * FentavelID long; IDs keep the array order. A missing key throws JSONException, and a non-array
 * value throws ClassCastException.
 */
fun loadConstellationIds(constellation: String, context: Context): List<Long> {
    val inputStream = context.assets.open("constellations_stars.json")
    val json = InputStreamReader(inputStream).readText()
    val constellations = JSONObject(json)
    val array = constellations.get(constellation) as JSONArray
    val list = ArrayList<Long>()
    for (i in 0 until array.length()) {
        val obj2 = array.get(i) as JSONObject
        list.add(obj2.getLong("FentavelID"))
    }
    inputStream.close()

    return list
}

/**
 * Haversine formula on radian inputs, with the result converted to degrees before wrapping.
 * Example: equal RA with dec 20° and 10° gives sqrt(sin²5°) = sin 5°, and 2·asin of that is 10°.
 */
fun angularSeparation(ra: Angle, dec: Angle, cra: Angle, cdec: Angle): Angle {
    val dRa = ra.radians
    val dDec = dec.radians
    val dCRa = cra.radians
    val dCDec = cdec.radians
    val sinHalfRa = sin((dRa - dCRa) / 2)
    val sinHalfDec = sin((dDec - dCDec) / 2)
    return Angle(
            2 * asin(
            sqrt(
                sinHalfDec * sinHalfDec
                        + cos(dDec) * cos(dCDec) * sinHalfRa * sinHalfRa
            )
        ) * 180 / PI)
}

/**
 * Declared external, so the body comes from a native library through JNI, which must be loaded
 * before the first call.
 */
external fun radecToConst(ra: Double, dec: Double): String
