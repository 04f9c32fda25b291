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
)
