package envision.calibration.content

/**
 * One bullet within a Tip; Tip.bullets defaults to an empty list.
 */
data class Bullet(
    val id: String,
    val text: String,
    val boldWords: List<String> // Specific words/phrases to make bold
)
