/*
 * Holds a private lambda that adds two Longs, wrapping silently on overflow.
 */
package app.envision.session

private val LONG_SUM: (Long, Long) -> Long = { a: Long, b: Long -> a + b }
