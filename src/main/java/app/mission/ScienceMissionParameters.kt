package app.mission

/**
 * Parâmetros de uma missão de ciência
 */
data class ScienceMissionParameters(
    val ra: String,
    val dec: String,
    val expo: String,
    val gain: String,
    val cadence: String?
)
