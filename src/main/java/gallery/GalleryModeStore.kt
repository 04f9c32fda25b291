package gallery

import app.tooltip.GalleryMode
import kotlinx.coroutines.flow.MutableStateFlow

/** The part of the app that covers the home screen, if any; the home content hides under the gallery. */
object GalleryModeStore {
    val mode: MutableStateFlow<GalleryMode?> = MutableStateFlow(null)
}
