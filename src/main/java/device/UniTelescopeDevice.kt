/*
 * Holds a telescope's model, color, optional button LED color and feature flags as a serializable
 * value; every property has a default, so input lacking any field still decodes.
 */
package device

import kotlinx.serialization.Serializable

@Serializable
data class UniTelescopeDevice(
    val deviceModel: DeviceModel = DeviceModel.NOT_CHECKED,
    val telescopeModelColor: ModelColor = ModelColor.DEFAULT,
    @Serializable(with = ButtonLedColorSerializer::class) val buttonLedColor: UniButtonLedColor? = null,
    val isAzimuthControlEnabled: Boolean = false,
    val hasScreen: Boolean = false,
    val isSightEnabled: Boolean = false
)
