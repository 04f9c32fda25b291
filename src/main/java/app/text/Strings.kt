package app.text

/** The string concatenation that the Java callers reach by this name. */
object Strings {
    @JvmStatic
    fun join(first: String?, second: Any?): String = first + second

    /** Appends the last field of a toString and its closing text. */
    @JvmStatic
    fun appendLast(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()
}
