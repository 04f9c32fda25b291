package app.alignment

/**
 * Candidate with right ascension and declination in degrees, plus magnitude.
 */
data class AlignCandidate(
    val name: String,
    val raDeg: Double,
    val decDeg: Double,
    val mag: Double,
)
