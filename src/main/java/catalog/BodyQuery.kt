package catalog

/** The catalogue's body queries, as [BodyRepository] answers them from its SQLite database. */
interface BodyQuery
