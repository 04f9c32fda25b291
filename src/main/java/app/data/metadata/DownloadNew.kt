/*
 * Carries a version and its release config as one CatalogDecision outcome.
 */
package app.data.metadata

data class DownloadNew(val version: String, val config: UniCatalogReleaseConfig) :
    CatalogDecision()
