package app.uni.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How an article image fills its frame (UniWhatsNewDisplayMode). */
@Serializable
@SerialName("com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniWhatsNewDisplayMode")
enum class ImageFitMode {
    @SerialName("cropped") Cropped,
    @SerialName("fit") Fit,
    @SerialName("fill") Fill,
}
