/*
 * Holds one firmware version's display fields and maps a firmware variant to its entry key. The
 * prod key is always present; the dev key may be null.
 */
package app.debug2

import com.fentavel.valrevik.network.IxraNixFirmwareVariant

public data class IxraNixVersionItem(
    public val versionName: String,
    public val otaName: String,
    public val dateFormatted: String,
    public val changelog: List<IxraNixChangelogEntry>?,
    public val hasDevVariant: Boolean,
    public val prodEntryKey: String,
    public val devEntryKey: String?
) {
    /**
     * Gives prodEntryKey for Prod and devEntryKey for Dev, which may be null.
     */
    public fun entryKeyFor(variant: IxraNixFirmwareVariant): String? = when (variant) {
                    IxraNixFirmwareVariant.Prod -> prodEntryKey
                    IxraNixFirmwareVariant.Dev -> devEntryKey
                    else -> throw NoWhenBranchMatchedException()
                }
}
