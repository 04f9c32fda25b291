/*
 * Names one OTA build in one firmware variant and derives its display label and library file key
 * from them.
 */
package app.firmware.state

import app.firmware.FirmwareLibrary
import com.fentavel.valrevik.network.IxraNixFirmwareVariant
import com.fentavel.valrevik.network.IxraNixVersionOTA

data class DownloadRequest(
    val ota: IxraNixVersionOTA,
    val variant: IxraNixFirmwareVariant,
) {
    /**
     * Recomputed on each read, with the variant value shown in parentheses after the version name.
     */
    val versionLabel: String get() = "${ota.versionNumberAsName} (${variant.value})"
    val otaFileName: String get() = FirmwareLibrary.buildKey(ota.otaName, variant)
}
