package app.text

/** The string concatenation that the Java callers reach by this name. */
object Strings {
    @JvmStatic
    fun join(first: String?, second: Any?): String = first + second

    /** A builder holding the opening of a toString: its first text, first field and next text. */
    @JvmStatic
    fun startBuilder(first: String?, value: Any?, next: String?): StringBuilder = StringBuilder().append(first).append(value).append(next)

    /** A toString of one field: its opening text, the field and its closing text. */
    @JvmStatic
    fun concat(first: String?, value: Any?, last: String?): String = StringBuilder().append(first).append(value).append(last).toString()

    /** Appends the last field of a toString and its closing text. */
    @JvmStatic
    fun appendLast(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()
}
