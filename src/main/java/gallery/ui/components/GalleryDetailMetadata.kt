/*
 * Carries fourteen nullable String values as an immutable data class, so equals, hashCode, copy
 * and toString come from Kotlin; nothing here parses or checks them.
 */
package gallery.ui.components

data class GalleryDetailMetadata(
    val objectName: String?, 
    val objectType: String?, 
    val coordinates: String?, 
    val cardinalDirection: String?, 
    val altitude: String?, 
    val formattedDateLong: String?, 
    val deviceModel: String?, 
    val megapixels: String?, 
    val resolution: String?, 
    val fileSize: String?, 
    val gain: String?, 
    val exposureTime: String?, 
    val blackPoint: String?, 
    val brightness: String?
)
