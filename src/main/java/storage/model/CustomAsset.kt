/*
 * Sealed asset type exposing a shared id; Custom is its sole variant.
 */
package storage.model

sealed class StorageAsset {
    /**
     * Exhaustive when: any new variant needs a branch here.
     */
    val assetId: String
        get() = when (this) {
            is Custom -> id
        }

    data class Custom(
        val id: String,
        val storagePath: String,
        val localFileName: String,
        val sha1: String?
    ): StorageAsset()
}

typealias CustomAsset = StorageAsset.Custom
