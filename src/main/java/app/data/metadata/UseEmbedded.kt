/*
 * A CatalogDecision outcome that carries only a version, with no path or config.
 */
package app.data.metadata

data class UseEmbedded(val version: String) : CatalogDecision()
