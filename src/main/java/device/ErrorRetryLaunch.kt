package device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A telescope's status (serial name UniTelescopeStatus). SerializerProvider names it
 * TelescopeStatus and StateCompanion reads its serializer through [serializerLazy]. Only the
 * entry that the program names is listed.
 */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.device.UniTelescopeStatus")
enum class ErrorRetryLaunch {
    NONE;

    companion object {
        @JvmField
        val serializerLazy: Lazy<Any> = lazy { serializer() }
    }
}

typealias TelescopeStatus = ErrorRetryLaunch
