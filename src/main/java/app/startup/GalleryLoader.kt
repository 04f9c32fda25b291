/*
 * Startup job that has the GalleryDataStore in AppServices.searchService load pictures and refresh
 * its latest thumbnail, passing 100. It then gets CardUriRepository from Koin and starts observing
 * sessions on the main thread.
 */
package app.startup

import app.cards.CardUriRepository
import app.cards.ObserveSessionJob
import app.database.GalleryDataStore
import app.di.KoinHolder
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object GalleryLoader {
    suspend fun run() {
        AppLogger.debug("Loading gallery pictures...", LogCategory.AppGallery)

        (AppServices.searchService as GalleryDataStore).loadPicturesIfPermitted()

        (AppServices.searchService as GalleryDataStore).refreshLatestThumbnail(100)

        // Throws IllegalStateException when Koin has not been started yet.
        val koin = checkNotNull(KoinHolder.instance) { "KoinApplication has not been started" }
        val cardUriRepository = koin.koin.get<CardUriRepository>()

        // This scope is not tied to the caller, so run returns without waiting for observe().
        CoroutineScope(Dispatchers.Main).launch {
            ObserveSessionJob(cardUriRepository).observe()
        }
    }
}
