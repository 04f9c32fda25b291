package fennerex.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A command for the terrain module (FenneRexModule.handleCommand). */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniFenneRex.models.PFActions")
enum class Command {
    INITIALIZE,
    DATAS_CONTROLLER_DELETE_ALL,
}
