package app.catalog.cache

/** The catalog's cache, which the catalog screen resolves from Koin. */
class CatalogCache
