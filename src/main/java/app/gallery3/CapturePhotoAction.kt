/*
 * Stores the picture currently shown for the current gallery object and then triggers follow-up
 * work. capture() reads two view model values. It writes a locked ObjectPicture through the
 * database manager's repository and publishes the picture to the manager's mutable state. It then
 * schedules background work and main-thread work.
 */
package app.gallery3

import app.bodies.query.ObjectPicture
import app.bodies.query.PaniniCountReporter
import app.bodies.query.SkyDatabaseManager
import app.discovery.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CapturePhotoAction(
    private val scope: CoroutineScope,
    private val viewModel: PhotoViewerViewModel
) {
    fun capture() {
        val galleryObjectInfo = viewModel.photoLocationState.value
        // Both null checks end the call silently, with nothing stored, published or logged.
        if (galleryObjectInfo != null) {
            val cosmicCard = viewModel.currentPicture
            if (cosmicCard != null) {
                val dbManager = SkyDatabaseManager.getInstance()
                val picture = ObjectPicture(galleryObjectInfo.fentavelId, viewModel.selectedId, cosmicCard.name, -1, true)
                val skyDatabase = dbManager.pictureDatabase.getRepository()
                skyDatabase.insertBodies(ObjectPicture.withLocked(picture, true))
                dbManager.mutableState.setValue(picture)
                // This runs on GlobalScope, so it is not cancelled along with the supplied scope.
                GlobalScope.launch {
                    PaniniCountReporter(dbManager)
                }
                val analytics = AnalyticsTracker.getInstance()
                AnalyticsTracker.logEvent(analytics, "lab_panini_picture_locked")
                // This is launched last, on the main dispatcher of the caller's scope.
                scope.launch(Dispatchers.Main) {
                    CaptureButtonSizes(viewModel, galleryObjectInfo)
                }
            }
        }
    }
}
