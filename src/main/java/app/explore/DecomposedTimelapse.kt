package app.explore

/**
 * Where a time stands against an object's observable windows: inside one or not, the millis to
 * the next boundary and that boundary's time in millis.
 */
class DecomposedTimelapse {
    var inWindow: Boolean = false
    var toStartMillis: Long = Long.MAX_VALUE
    var toEndMillis: Long = Long.MAX_VALUE

    /** The catalog's sort reads the same values as visible now, and time to the next boundary. */
    val visible: Boolean get() = inWindow
    val sortKey: Long get() = toStartMillis
}
