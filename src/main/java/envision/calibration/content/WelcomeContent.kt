/*
 * Holds welcome texts, primary and skip labels, and an optional help label and URL.
 */
package envision.calibration.content

data class WelcomeContent(
    val title: String,
    val subtitle: String?,
    val primaryCTA: String,
    val skipCTA: String,
    val helpLabel: String? = null,
    val helpURL: String? = null
)
