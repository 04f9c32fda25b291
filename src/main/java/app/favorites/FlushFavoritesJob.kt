/*
 * Clears the store's remote data source, with no error handling.
 */
package app.favorites

class FlushFavoritesJob(private val repository: FavoritesStore){
    suspend fun run() {
            repository.remoteDataSource.clear()
        }
    }
