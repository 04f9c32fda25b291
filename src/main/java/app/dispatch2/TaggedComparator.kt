package app.dispatch2

/**
 * A Comparator over a two-argument function that returns the order as an Int (negative, zero or
 * positive). The tag names the kind of ordering; search results use kind 4.
 */
class TaggedComparator<T>(private val order: Function2<Any?, Any?, Any?>, val tag: Int) : Comparator<T> {
    override fun compare(first: T, second: T): Int = order(first, second) as Int
}
