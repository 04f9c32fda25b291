/*
 * Both handlers take a Throwable, drop it and return Unit; null or a non-Throwable argument throws
 * from the cast. Modes 0 and 1 behave the same.
 */
package app.observation3


class SilentThrowableHandler(val mode: Int) : Function1<Any?, Any> {

    override fun invoke(p0: Any?): Any {
        when (mode) {
            0 -> {
                p0 as Throwable
                return Unit
            }

            else -> {
                p0 as Throwable
                return Unit
            }
        }
    }

    companion object {
        @JvmField val DISCARDER = SilentThrowableHandler(0)
        @JvmField val DISCARDER_ALT = SilentThrowableHandler(1)
    }
}
