package app.text

object StringHelpers {

    @JvmStatic
    fun concat(first: String?, second: String?): String = first + second

    /** The first [length] characters of [text], or all of it when shorter. */
    @JvmStatic
    fun prefix(length: Int, text: String): String = text.take(length)
}
