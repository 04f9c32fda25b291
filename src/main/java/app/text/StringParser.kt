package app.text

/** The prefix, comparison and replacement calls of kotlin.text that the app calls by this name. */
object StringParser {
    @JvmStatic
    fun startsWith(text: String?, prefix: String, ignoreCase: Boolean): Boolean =
        text != null && text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun equalsIgnoreCase(text: String?, other: String?, ignoreCase: Boolean): Boolean = text.equals(other, ignoreCase)

    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    @JvmStatic
    fun replaceChars(text: String, oldChar: Char, newChar: Char): String = text.replace(oldChar, newChar)
}
