package app.collection

/** The list helpers that the Java jobs call (ResultPostCoroutine, LoadEphemerisJob). */
object CollectionUtils {
    /** The first element, or null when the list is null or empty. */
    @JvmStatic
    fun <T> elementOrNull(list: List<T>?): T? = list?.firstOrNull()
}
