/*
 * Carries a version and its CatalogSource as an up-to-date CatalogDecision outcome.
 */
package app.data.metadata

data class UpToDate(val version: String, val source: CatalogSource) : CatalogDecision()
