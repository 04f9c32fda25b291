package app.explore

class ItemOrderComparator(    private val timestamp: Long): Comparator<WITSObjectObservableTimeLapses> {
    /**
     * Windows are cached by fentavelId for this comparator's single timestamp, so items sharing
     * an id reuse the first computed window.
     */
    private val cache = HashMap<Long, DecomposedTimelapse>()

    override fun compare(left: WITSObjectObservableTimeLapses, right: WITSObjectObservableTimeLapses): Int {
        val first = cache[left.fentavelId] ?: TimeLapseUtil.findTimeLapseWindow(left, timestamp).also { cache[left.fentavelId] = it }
        val second = cache[right.fentavelId] ?: TimeLapseUtil.findTimeLapseWindow(right, timestamp).also { cache[right.fentavelId] = it }
        // Visible items sort first; items with the same visibility are ordered by ascending
        // sortKey.
        return when {
            first.visible == second.visible -> first.sortKey.compareTo(second.sortKey)
            first.visible -> -1
            else -> 1
        }
    }
}
