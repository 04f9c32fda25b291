package app.text

/** The substring and trimming calls of kotlin.text that the app calls by this name. */
object StringUtils {
    @JvmStatic
    fun contains(text: CharSequence?, other: CharSequence, ignoreCase: Boolean): Boolean =
        text != null && text.contains(other, ignoreCase)

    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}
