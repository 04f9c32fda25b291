package app.uni.models

import components.BannerAction

/**
 * Description of the banner shown in the tour player.
 */
data class UniTourPlayerBanner(
    val overline: String,
    val label: String,
    val detail: String,
    /** Optional hint; null when absent. */
    val hint: String?,
    /**
     * Optional action; null when the banner has none.
     */
    val action: BannerAction?,
)
