package app.text

/** Whether the text is a whole number that fits an Int, such as a Messier id ("31"). */
fun String.isNumber(): Boolean = toIntOrNull() != null
