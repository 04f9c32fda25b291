package fennerex.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One point of a terrain silhouette line, as the engine gives it in 5 floats
 * (FenneRexService.onSectorLoaded); the fields and serial name are those of SilhouettePointSerializer.
 */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniFenneRex.models.UniSilhouettePoint")
data class SilhouettePoint(
    val azimuth: Float,
    val altitude: Float,
    val elevation: Float,
    val distance: Float,
    val importance: Float,
)

/** The points of one silhouette line while FenneRexService collects them. */
typealias SilhouettePoints = ArrayList<SilhouettePoint>
