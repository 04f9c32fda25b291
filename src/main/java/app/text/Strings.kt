package app.text

/** The string concatenation that the Java callers reach by this name. */
object Strings {
    @JvmStatic
    fun join(first: String?, second: Any?): String = first + second
}
