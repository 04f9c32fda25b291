package app2

/** The catalog card of a sky object: its catalogue id, under which the card's image is cached. */
data class CardId(val id: Long)
