package app.tour2

/** The download state of an offline article whose changed files are being fetched again. */
object SearchActions
