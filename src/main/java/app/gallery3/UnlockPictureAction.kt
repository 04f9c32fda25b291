/*
 * Unlocks the stored picture behind the viewer's location state, but only when that state is
 * locked and the stored picture's fileID matches the shown picture. The picture is saved with
 * locked set to false and published to the database manager's mutableState. A count report then
 * starts on GlobalScope, an analytics event is logged, and AppDimens runs on the main thread
 * through the caller's scope. If any check fails, the call does nothing.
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

class UnlockPictureAction(
    private val viewModel: PhotoViewerViewModel
) {

    operator fun invoke(
        scope: CoroutineScope
    ){

        viewModel.photoLocationState.value?.let { state ->
            if( state.isLocked ){
                val skyDatabaseManager = SkyDatabaseManager.sharedLock.requireValue()
                val picture = skyDatabaseManager.pictureDatabase.repository().getPictureById( state.fentavelId )
                // Ties the unlock to the picture on screen: a stored picture whose fileID is null
                // or names another file stays locked.
                if( picture != null && picture.fileID != null && picture.fileID == viewModel.selectedId ) {
                    val newPicture = ObjectPicture.withLocked(
                        eObjPicture = picture,
                        locked = false
                    )
                    skyDatabaseManager.pictureDatabase.repository().insertBodies(newPicture)
                    skyDatabaseManager.mutableState.value = newPicture
                    // Runs on GlobalScope, so the report is not cancelled along with the caller's
                    // scope.
                    GlobalScope.launch {
                        PaniniCountReporter(skyDatabaseManager)
                    }
                    AnalyticsTracker.instanceProvider.get().logEvent(
                        eventName = "lab_panini_picture_unlocked"
                    )
                    scope.launch( Dispatchers.Main ) {
                        AppDimens(
                            viewModel = viewModel,
                            state = state
                        )
                    }
                }
            }
        }
    }
}
