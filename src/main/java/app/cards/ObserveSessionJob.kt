package app.cards

import app.observation.DispatchingCollector

internal class ObserveSessionJob(private val owner: CardUriRepository) {
    suspend fun observe() {
        // Suspends while upsertedState emits, handing each value to a collector bound to owner.
        owner.remote.upsertedState.collect(DispatchingCollector(owner, 5))
    }
}
