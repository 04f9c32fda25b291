/*
 * Immutable bundle of a picture's metadata; the GPS and object details may be null, and every
 * other field is required.
 */
package app.media

data class PictureMetadata(
    val timestamp: Long,
    val gpsInfo: GpsInfo?,
    val objectInfo: ObjectInfo?,
    val imageInfo: ImageInfo,
    val fileInfo: PictureMetadataFileInfo,
    val userComment: String,
    val ixranixVersion: String,
    val deviceModel: String,
    val overlayType: FilterMode,
)
