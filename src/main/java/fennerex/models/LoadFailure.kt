package fennerex.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Why the last terrain load failed, as PFState.lastLoadFailure holds it. */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniFenneRex.models.PFLoadFailure")
enum class LoadFailure {
    NO_CONNECTION,
    DOWNLOAD_FAILED,
}
