/*
 * Describes one node of a path tree; children holds nested nodes.
 */
package app.valrevik

data class LicenceElement(
    val id: String,
    val name: String?,
    val path: String,
    val isDirectory: Boolean,
    val children: List<LicenceElement>?
)
