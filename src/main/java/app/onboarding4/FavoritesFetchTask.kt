package app.onboarding4

import app.auth.AccountRepository
import app.auth.model.AccountState
import app.favorites.FavoritesStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers

/**
 * Post-onboarding favorites fetch.
 *
 * The fetch is skipped while the session store is busy or no user is authenticated.
 * A fetch failure is logged and does not propagate.
 */
class FavoritesFetchTask(
    private val sessionStore: AccountRepository,
    private val favoritesRepository: FavoritesStore,
) {
    suspend fun run() {
        // Either condition skips the fetch. A busy store is skipped too, though the log line
        // mentions only a missing user. Every account state other than NotAuthenticated proceeds.
        if (sessionStore.isBusy || sessionStore.accountState.value == AccountState.NotAuthenticated) {
            MapHelpers.logDebug("[UniAppRootView] post-onboarding favorites fetch skipped (no authenticated user)", LogCategory.AppOnboarding)
            return
        }
        try {
            favoritesRepository.fetchFavorites()
        } catch (e: Exception) {
            MapHelpers.logInfo(AppLogger.instance, "[UniAppRootView] post-onboarding fetchFavorites failed: $e", LogCategory.AppOnboarding)
        }
    }
}
