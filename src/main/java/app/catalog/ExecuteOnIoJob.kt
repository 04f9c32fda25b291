package app.catalog

import catalog.BodyRepository

/** Runs [query] through the repository's search, which works on the IO dispatcher. */
internal suspend fun BodyRepository.executeOn(query: String) = search(query)
