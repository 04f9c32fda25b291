/*
 * Describes a downloaded firmware file with its size and download time, and derives its variant
 * and library key.
 */
package app.firmware.state

import app.firmware.FirmwareLibrary
import com.fentavel.valrevik.network.IxraNixFirmwareVariant
import com.fentavel.valrevik.network.IxraNixVersionOTA
import java.io.File
import java.util.Date

data class LibraryEntry(
    val ota: IxraNixVersionOTA,
    val file: File,
    val fileSize: Long,
    val downloadedAt: Date,
) {
    /**
     * Falls back to Prod when the OTA records no downloaded variant, which also shapes
     * otaFileName.
     */
    val effectiveVariant: IxraNixFirmwareVariant
        get() = ota.downloadedVariant ?: IxraNixFirmwareVariant.Prod

    val otaFileName: String get() = FirmwareLibrary.buildKey(ota.otaName, effectiveVariant)
}
