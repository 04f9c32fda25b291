package device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A telescope's Wi-Fi mode (serial name UniWiFiMode). SerializerProvider names it WiFiMode and
 * KindCompanion reads its serializer through [serializerLazy].
 */
@Serializable
@SerialName("com.fentavel.uniModulesAndroid.uniModels.models.device.UniWiFiMode")
enum class ColumnContentLambda {
    CLIENT,
    ACCESS_POINT;

    companion object {
        @JvmField
        val serializerLazy: Lazy<Any> = lazy { serializer() }
    }
}

typealias WiFiMode = ColumnContentLambda
