/*
 * Fetches the user's favorites during startup, but only for a signed-in account that is not a
 * guest.
 */
package app.startup

import app.auth.AccountRepository
import app.auth.model.AccountState
import app.favorites.FavoritesStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug

/**
 * Fetch favorites.
 *
 * Only fetches if a user is authenticated.
 */
object FavoritesFetch {

    suspend fun run() {
        val account = AppServices.settingsStore.value as AccountRepository

        // A guest account or a NotAuthenticated state each skips the fetch, so both checks must
        // fail before the fetch runs.
        if (account.isGuest() || account.authState.value == AccountState.NotAuthenticated) {
            AppLogger.logDebug("Favorites fetch skipped (no authenticated user)", LogCategory.AppStartup)
            return
        }

        AppLogger.logDebug("Fetching favorites...", LogCategory.AppStartup)
        // The cast throws ClassCastException if locationProvider holds anything other than a
        // FavoritesStore.
        val favoritesStore = AppServices.locationProvider.value as FavoritesStore
        favoritesStore.fetchFavorites()
    }
}
