package fennerex.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Whether the terrain module is fetching data, as PFState.status holds it. */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniFenneRex.models.PFStatus")
enum class FetchAction {
    STOPPED,
    FETCHING,
    FETCHED;

    /** The name shown in PFState's description. */
    val label: String get() = name.lowercase()
}
