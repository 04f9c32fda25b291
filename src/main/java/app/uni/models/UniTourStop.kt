package app.uni.models

import app.catalog3.SkyObject

/**
 * A single tour stop.
 */
data class UniTourStop(
    val id: String,
    val label: String,
    val item: SkyObject,
    /** Audio for this stop, or null. */
    val audio: ArticleAudioTrack?,
    /** Chapter the stop belongs to, or null. */
    val chapter: String?,
)
