package fennerex.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Lifecycle of the terrain (FenneRex) module, as PFState.lifecycleStatus holds it. */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniFenneRex.models.PFModuleStatus")
enum class InitStatus {
    UNKNOWN,
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED,
    FAILED,
    TERMINATED,
    UNLOADED;

    /** The name shown in PFState's description. */
    val label: String get() = name.lowercase()
}
