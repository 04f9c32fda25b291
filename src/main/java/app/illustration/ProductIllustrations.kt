/*
 * Picks a drawable resource id for a device's product picture. Envision devices get one fixed
 * picture, while Duo and telescope devices are matched by paired model, falling back to the
 * device's model or name text when that model is unknown. ProductIllustrations exposes the same
 * map and lookup under an object.
 */
package app.illustration

import device.DeviceModel
import device.DeviceType
import device.ModelColor
import device.UniDevice

// Drawable resource ids keyed by illustration name
val illustrationMap: Map<String, Int> = mapOf(
    "illustration_product_odyssey_pro_v5" to 2131231548,
    "illustration_product_odyssey_pro_red_v5" to 2131231547,
    "illustration_product_odyssey_v5" to 2131231550,
    "illustration_product_valreVik2_v5" to 2131231538,
    "illustration_product_equinox_v5" to 2131231542,
    "illustration_product_envision_v5" to 2131231539
)

fun UniDevice.getProductIllustration(): Int? {
    val device = this
    val key = when (device.type) {
        DeviceType.ENVISION -> "illustration_product_envision_v5"
        DeviceType.DUO, DeviceType.TELESCOPE -> {
            val model = device.pairing?.deviceModel
            when (model) {
                DeviceModel.NOT_CHECKED, DeviceModel.UNKNOWN, null -> {
                    // Substring checks run in order, so odyssey-re must precede odyssey:
                    // Odyssey-Red lowercases to odyssey-red and gets the red picture; an unmatched
                    // name gets the plain Odyssey Pro picture.
                    val nameToUse = (device.model ?: device.name).lowercase()
                    when {
                        nameToUse.contains("odyssey-re") -> "illustration_product_odyssey_pro_red_v5"
                        nameToUse.contains("odyssey") -> "illustration_product_odyssey_pro_v5"
                        nameToUse.contains("valrevik") -> "illustration_product_valreVik2_v5"
                        nameToUse.contains("equinox") -> "illustration_product_equinox_v5"
                        else -> "illustration_product_odyssey_pro_v5"
                    }
                }
                DeviceModel.VALREVIK, DeviceModel.VALREVIK_V1 -> "illustration_product_valreVik2_v5"
                DeviceModel.VALREVIK_V2, DeviceModel.VALREVIK2 -> "illustration_product_valreVik2_v5"
                DeviceModel.EQUINOX -> "illustration_product_equinox_v5"
                DeviceModel.SEESTAR_S30, DeviceModel.SEESTAR_S50 -> "illustration_product_equinox_v5"
                // The ODYSSEY model gets the non-pro picture, while the odyssey name fallback gets
                // the Pro one.
                DeviceModel.ODYSSEY -> "illustration_product_odyssey_v5"
                DeviceModel.EXPLORER -> {
                    if (device.pairing?.telescopeModelColor == ModelColor.RED) {
                        "illustration_product_odyssey_pro_red_v5"
                    } else {
                        "illustration_product_odyssey_pro_v5"
                    }
                }
            }
        }
    }
    // Every key chosen above is in the map, so these branches yield a non-null id.
    return illustrationMap[key]
}

/** The name the device views and settings call these under. */
object ProductIllustrations {
    @JvmField
    val illustrationMap: Map<String, Int> = app.illustration.illustrationMap

    fun getProductIllustrationId(device: UniDevice): Int? = device.getProductIllustration()
}
