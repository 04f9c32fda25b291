/*
 * Holds a title, optional subtitle, video strings and primary call-to-action label.
 */
package envision.calibration.content

data class VideosContent(
    val title: String,
    val subtitle: String?,
    val videos: List<String>,
    val primaryCTA: String
)
