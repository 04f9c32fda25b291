package app.alignment

/**
 * Candidate with right ascension and declination in degrees, plus magnitude.
 */
data class AlignCandidate(
    val raDeg: Double,
    val decDeg: Double,
    val mag: Double,
    val name: String,
)
