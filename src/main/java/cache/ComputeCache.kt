package cache

/**
 * The last [capacity] results of the catalogue engine, keyed by their inputs (the algorithm
 * parameters, then the raw result with the sky window and mode), so that a catalogue reload for
 * the same place, time and window is not computed again. The least recently used result leaves
 * first.
 */
class ComputeCache(private val capacity: Int) {

    private val entries = object : LinkedHashMap<Any, Any>(capacity, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any, Any>?): Boolean = size > capacity
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrPut(key: Any, compute: () -> T): T {
        synchronized(entries) { entries[key]?.let { return it as T } }
        val value = compute()
        synchronized(entries) { entries[key] = value }
        return value
    }
}
