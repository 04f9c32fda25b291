package text

/**
 * The app's string-building helpers (log lines and toString bodies): each one joins its parts in
 * order, as a StringBuilder would, so a null part reads "null".
 */
object Strings {
    @JvmStatic
    fun concatToBuilder(prefix: String, value: Any?, suffix: String): StringBuilder =
        StringBuilder().append(prefix).append(value).append(suffix)

    @JvmStatic
    fun concat(prefix: String, value: Any?): String = prefix + value

    @JvmStatic
    fun concat(prefix: String, value: Any?, suffix: String): String = prefix + value + suffix

    @JvmStatic
    fun concat2(prefix: String, value: Any?): String = prefix + value

    @JvmStatic
    fun concat3(first: String, second: String, third: String): String = first + second + third

    @JvmStatic
    fun formatError(prefix: String, message: String?): String = prefix + message

    @JvmStatic
    fun formatMessage(prefix: String, value: Any?): String = prefix + value

    @JvmStatic
    fun appendFlagAndClose(builder: StringBuilder, flag: Boolean, suffix: String): String =
        builder.append(flag).append(suffix).toString()
}
