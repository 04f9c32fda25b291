/*
 * Holds the R.string ids of the terrain data screen under the names that screen reads. Each value
 * is an Int resource id, which becomes text only when it is looked up. BTN_CANCEL points at the
 * shared cancel resource, not at a tds_ one.
 */
package app2

import app.R

/** The string resources of the terrain data screen (app/assistance/UniTerrestrialDataScreen.kt), by the names it reads. */
object Strings {
    val TDS_TITLE = R.string.tds_title
    val TDS_ENABLE = R.string.tds_enable
    val TDS_ENABLE_DESCRIPTION = R.string.tds_enable_description
    val TDS_CTA_DOWNLOAD_SUBTITLE = R.string.tds_cta_download_subtitle
    val TDS_CTA_DOWNLOAD = R.string.tds_cta_download
    val TDS_SIZE = R.string.tds_size
    val TDS_SIZE_DESCRIPTION = R.string.tds_size_description
    val TDS_CTA_CLEAR = R.string.tds_cta_clear
    val TDS_CTA_CLEAR_SUBTITLE = R.string.tds_cta_clear_subtitle
    val TDS_LARGE_DOWNLOAD_TITLE = R.string.tds_large_download_title
    val TDS_LARGE_DOWNLOAD_BODY = R.string.tds_large_download_body
    val BTN_CLEAR = R.string.btn_clear
    val BTN_CANCEL = R.string.cancel
}
