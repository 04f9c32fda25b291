/*
 * Holds a second private lambda that adds two Longs, also wrapping on overflow.
 */
package app.envision.session

private val LONG_SUM_REF: (Long, Long) -> Long = { a: Long, b: Long -> a + b }
