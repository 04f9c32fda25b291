package app.ui.compose

/** Which favorites the list shows. */
enum class FavoriteFilter { All, Celestial, Terrestrial }

/** The order of the favorites list. */
enum class SortOrder { DateNewest, DateOldest, Name }
