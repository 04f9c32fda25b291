package gallery.ui.components

/** Why the gallery can't show the pictures: the photo permission is not granted yet, or it is refused for good. */
enum class GalleryPermissionState {
    DENIED,
    PERMANENTLY_DENIED
}
