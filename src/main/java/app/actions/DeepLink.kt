package app.actions

/** A deep link to be handled, given by its path. */
data class DeepLink(val path: String)
