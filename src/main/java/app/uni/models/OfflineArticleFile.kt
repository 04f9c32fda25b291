/*
 * Serializable record of a file's version, name and byte count; SerialName fixes its serial name,
 * so renaming the class leaves the encoded name unchanged.
 */
package app.uni.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.valrevik.v5.uniModules.uniWhatsNew.models.UniOfflineArticleFile")
data class OfflineArticleFile(
    val version: String,
    val fileName: String,
    val bytes: Long,
) {
    override fun toString(): String = "UniOfflineArticleFile(version=$version, fileName=$fileName, bytes=$bytes)"
}
