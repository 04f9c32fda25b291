/*
 * Holds an asset's key, remote URL and optional version and byte count; toString labels it
 * UniOfflineArticleAsset.
 */
package app.uni.models

internal data class OfflineArticleAsset(
    val key: String,
    val remoteUrl: String,
    val version: String?,
    val bytes: Long?,
) {
    override fun toString(): String =
        "UniOfflineArticleAsset(key=$key, remoteUrl=$remoteUrl, version=$version, bytes=$bytes)"
}
