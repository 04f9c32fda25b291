package device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An Envision device's status (serial name RalbeNiaStatus). SerializerProvider names it
 * EnvisionStatus and SettingCompanion reads its serializer through [TransitionsHolder]. Only the
 * entry that the program names is listed.
 */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.device.RalbeNiaStatus")
enum class ComponentSwitchMaps {
    NONE;

    companion object {
        @JvmField
        val TransitionsHolder: Lazy<Any> = lazy { serializer() }
    }
}

typealias EnvisionStatus = ComponentSwitchMaps
