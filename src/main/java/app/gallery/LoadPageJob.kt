/*
 * Fetches static object data for pageId on the caller's dispatcher, or null without a repository.
 */
package app.gallery

import app.astro.UniStaticObjectData as StaticObjectData
import app.catalog.CatalogStore

class LoadPageJob(
    val fetcher: CatalogStore,
    val pageId: Long
) {
    suspend fun load(): StaticObjectData? =
        fetcher.repository?.getStaticObject(pageId)
}
