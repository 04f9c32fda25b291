/*
 * Holds a titled list of tips and the primary call-to-action label.
 */
package envision.calibration.content

data class TipsContent(
    val title: String,
    val tips: List<Tip>,
    val primaryCTA: String
)
