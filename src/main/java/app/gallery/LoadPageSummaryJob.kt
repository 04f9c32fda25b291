/*
 * Returns static object data for pageId on the calling dispatcher; null if the fetcher's
 * repository is null.
 */
package app.gallery

import app.astro.UniStaticObjectData as StaticObjectData
import app.catalog.CatalogStore

class LoadPageSummaryJob(
    val fetcher: CatalogStore,
    val pageId: Long
) {
    suspend fun run(): StaticObjectData? =
        fetcher.repository?.getStaticObject(pageId)
}
