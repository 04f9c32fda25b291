/*
 * Loads catalog items from the store's database on the IO dispatcher and returns them as a list.
 */
package app.catalog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class DatabaseLoadCoroutine(
    private val store: CatalogStore,
) {

    suspend fun run(): List<Any> {
        val db = store.catalogDb ?: error("Database not initialized")

        // Query database on IO dispatcher
        val result = withContext(Dispatchers.IO) {
            db.loadDatabaseItems()
        }

        // A null query result raises the same not-initialized error as a missing database.
        return result ?: throw IllegalStateException("Database not initialized")
    }
}
