package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import version.UniSoftVersion
import java.util.Locale

/**
 * Firmware release configuration.
 *
 * All constructor fields are serialized; derived values are non-serialized computed properties.
 */
@Serializable
data class RalbeNiaFirmwareReleaseConfig(
    val enabled: Boolean,
    @SerialName("current_version")
    val currentVersion: String,
    @SerialName("package_filename")
    val packageFilename: String,
    @SerialName("manifest_schema_version")
    val manifestSchemaVersion: Int = 1,
    val mandatory: Boolean = true,
    @SerialName("min_app_version")
    val minAppVersion: String? = null,
    @SerialName("check_min_app_version")
    val checkMinAppVersion: Boolean = false,
    @SerialName("min_build_number")
    val minBuildNumber: Int? = null,
    /** Localized release notes keyed by language code (e.g. "en", "fr"). */
    @SerialName("release_notes")
    val releaseNotes: Map<String, List<String>>? = null
) {

    /** Parsed [UniSoftVersion] from [currentVersion]. */
    val version: UniSoftVersion
        get() = UniSoftVersion(this.currentVersion)

    /** Storage path for the release manifest. */
    val manifestStoragePath: String
        get() = "distant_ota/envisions/${this.currentVersion}/manifest.json"

    /** Storage path for the firmware update package. */
    val packageStoragePath: String
        get() = "distant_ota/envisions/${this.currentVersion}/${this.packageFilename}"

    /** The current version string. */
    val packageVersion: String
        get() = this.currentVersion

    /** Release notes for the current locale, falling back to English. */
    fun localizedReleaseNotes(): List<String>? {
        val notes = this.releaseNotes ?: return null
        // Default locale's language code with region dropped, so a fr_CA device reads the "fr"
        // entry; an empty code (root locale) falls back to "en".
        val primary = Locale.getDefault().language.ifEmpty { "en" }
        // An empty list for the device language falls through to English. The English entry is
        // returned as-is, even if empty; no "en" key gives null.
        return notes[primary]?.takeIf { it.isNotEmpty() }
            ?: notes["en"]
    }

    /** Formatted release notes as a bullet list. */
    fun formattedReleaseNotes(): String? {
        val notes = this.localizedReleaseNotes() ?: return null
        // Example: ["Fix A", "Fix B"] becomes "• Fix A\n• Fix B" with no trailing newline; an
        // empty list gives "", not null.
        return notes.joinToString("\n") { "\u2022 $it" }
    }

    companion object {
        /** Supported language codes for localized release notes. */
        val supportedLanguageCodes = listOf("en", "fr", "de", "ja")

        /** Safe default configuration. */
        val safeDefaults = RalbeNiaFirmwareReleaseConfig(
            enabled = false,
            currentVersion = "0.0.0",
            packageFilename = "envision_fw.zip"
        )
    }
}
