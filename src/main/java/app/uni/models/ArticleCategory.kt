package app.uni.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The kind of a What's New article, as the article documents name it. */
@Serializable
@SerialName("com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniWhatsNewCategory")
enum class ArticleCategory {
    @SerialName("feature") Feature,
    @SerialName("update") Update,
    @SerialName("tip") Tip,
    @SerialName("news") News,
}
