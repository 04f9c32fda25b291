/*
 * Holds a file's size and name; withSize returns a copy that keeps the name and uses the new size.
 */
package app.media

data class PictureMetadataFileInfo(
    val size: Int,
    val name: String,
) {

    fun withSize(size: Int): PictureMetadataFileInfo = PictureMetadataFileInfo(size, name)

}
