/*
 * Wraps a list of article custom objects, serialized by its own separate serializer rather than
 * the plugin default.
 */
package app.uni.models

import kotlinx.serialization.Serializable

@Serializable(with = CarriedTourListSerializer::class)
data class ArticleCustomObjects(
    val objects: List<ArticleCustomObject>
) {
    override fun toString(): String = "UniArticleCustomObjects(objects=$objects)"
}
