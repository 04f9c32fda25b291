package app.cards

internal class ObserveSessionJob(private val owner: CardUriRepository) {
    suspend fun observe() {
        // Suspends while upserted emits, handing each value to a collector bound to owner.
        owner.remote.upserted.collect(BookmarkCacheCollector(owner))
    }
}
