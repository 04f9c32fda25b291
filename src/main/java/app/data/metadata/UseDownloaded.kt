/*
 * A CatalogDecision outcome that pairs a version with a local path string.
 */
package app.data.metadata

data class UseDownloaded(val version: String, val localPath: String) : CatalogDecision()
