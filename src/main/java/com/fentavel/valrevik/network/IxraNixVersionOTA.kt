/*
 * Describes one firmware release, parsed from JSON by a generated Moshi adapter, with a production
 * package and an optional dev package. Variant-aware getters pick the matching name, checksum or
 * size. They fall back to the production values when the variant or the dev field is missing. The
 * build date string is parsed as UTC for display.
 */
package com.fentavel.valrevik.network

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Keep
@JsonClass(generateAdapter = true)
data class IxraNixVersionOTA(
    @Keep
    @Json(name = "ixranixVersionMajor") val versionMajor: Int,
    @Keep
    @Json(name = "ixranixVersionMinor") val versionMinor: Int,
    @Keep
    @Json(name = "ixranixVersionFix") val versionFix: Int,
    @Keep
    @Json(name = "ixranixVersionHash") val versionHash: String,
    val buildDate: String,
    @Keep
    @Json(name = "otaUpdateName") val otaName: String,
    @Keep
    @Json(name = "otaUpdateSum") val otaUpdateCheckSum: String,
    val otaUpdateSize: String,
    val path: String,
    val changelog: List<String>?,
    val version: String? = null,
    val devUpdateName: String? = null,
    @Keep
    @Json(name = "devUpdateSum") val devUpdateCheckSum: String? = null,
    val devUpdateSize: String? = null,
    val downloadedVariant: IxraNixFirmwareVariant? = null
) {

    val versionNumberAsName: String
        get(){
            return "$versionMajor.$versionMinor.$versionFix"
        }

    /**
     * An explicit version string takes priority; otherwise major, minor and fix are joined as in
     * 1.4.2.
     */
    val versionID: String
        get() {
            return version ?: versionNumberAsName
        }

    val hasDevVariant: Boolean
        get() {
            return !devUpdateName.isNullOrEmpty()
        }

    fun otaName(variant: IxraNixFirmwareVariant): String? {
        return when(variant) {
            IxraNixFirmwareVariant.Prod -> {
                this.otaName
            }
            IxraNixFirmwareVariant.Dev -> {
                // May return null when no dev package is listed; see hasDevVariant.
                this.devUpdateName
            }
            else -> {
                this.otaName
            }
        }
    }

    fun checksum(variant: IxraNixFirmwareVariant): String? {
        return when(variant) {
            IxraNixFirmwareVariant.Prod -> {
                this.otaUpdateCheckSum
            }
            IxraNixFirmwareVariant.Dev -> {
                this.devUpdateCheckSum
            }
            else -> {
                this.otaUpdateCheckSum
            }
        }
    }

    fun getBuildDateAsDate(): Date {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        val date = Date()
        try {
            // A build date that does not match the pattern yields the current time, so callers
            // always get a Date.
            return format.parse(buildDate) ?: Date()
        } catch (e: ParseException) {
            e.printStackTrace()
            return date
        }
    }

    fun getDateFormatted(format: String): String {
        // The pattern is applied in the device's default time zone, so a UTC build time can show a
        // different local hour or day.
        val format = SimpleDateFormat(format, Locale.getDefault())
        try {
            return format.format(getBuildDateAsDate())
        } catch (e: ParseException) {
            e.printStackTrace()
            return buildDate
        }
    }

    val downloadedVariantLabel: String? get() {
        return downloadedVariant?.label
    }

    val downloadedOtaName: String get() {
        // Falls back to the production name when no variant is recorded or the dev name is null.
        return downloadedVariant?.let{ otaName(it) } ?: otaName
    }

    val downloadedChecksum: String get() {
        return downloadedVariant?.let{ checksum(it) } ?: otaUpdateCheckSum
    }

    val downloadedSize: String get() {
        when(downloadedVariant){
            IxraNixFirmwareVariant.Dev -> {
                // Only the dev variant uses devUpdateSize, and it still falls back to the
                // production size when that is absent.
                return devUpdateSize ?: otaUpdateSize
            }
            else -> {
                return otaUpdateSize
            }
        }
    }
}
