package app2

/** The catalog card of a sky object: its catalogue id, under which the card's image is cached. */
data class CardId(val id: Long)

/** The card of the catalogue id (unsigned, as the objects' fentavelID) that this string holds, or null when it holds none. */
fun String.toCardIdOrNull(): CardId? = toULongOrNull()?.let { CardId(it.toLong()) }
