package app.mission

/**
 * Modelo para exibir informações sobre a missão de ciência em andamento
 */
data class ScienceMissionPlayerData(
    val missionName: String? = null,
    val missionType: String,
    val durationAcquired: String,
    val durationTotal: String,
    val progress: Float,
    val isAcquiring: Boolean,
    val isEnabled: Boolean,
    val isVisible: Boolean
) {
    /** The form in which the mission view model builds it, without a mission name. */
    constructor(
        missionType: String,
        durationAcquired: String,
        durationTotal: String,
        progress: Float,
        isAcquiring: Boolean,
        isEnabled: Boolean,
        isVisible: Boolean,
    ) : this(null, missionType, durationAcquired, durationTotal, progress, isAcquiring, isEnabled, isVisible)
}
