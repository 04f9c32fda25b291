/*
 * Bundles many small UI actions into one callable object: the integer kind picks a branch of
 * invoke, which casts target and payload to the types that branch expects and runs it. Callers
 * build the object with matching arguments and hand it to anything that takes a no-argument
 * function. A mismatched pair fails with ClassCastException when the command is invoked, not when
 * it is built. Most branches update a view model, a Compose state or navigation and return Unit,
 * while kind 2 returns a Boolean. Any kind outside 0 to 17 leaves the when block and runs the code
 * after it, which launches a job on a VisionViewModel.
 */
package app.catalog.ui2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.preference.PreferenceManager
import app.account2.PasswordResetViewModel
import app.account2.RegistrationViewModel
import app.account2.UsernameViewModel
import app.account2.VisibilityViewModel
import app.assistance.OpenedTour
import com.google.maps.android.compose.CameraPositionState as ApiClient
import app.discovery.AnalyticsTracker
import app.explore.ExploreViewModel
import app.explore.FilterState
import app.firmwareupdate.EnvisionUpdateController
import app.firmwareupdate.UpdateLambda
import app.gallery3.PhotoViewerViewModel
import app.media.PictureStore
import app.observation.ActionKind
import app.observation.ObservationViewModel
import app.observation.PublishLevelsJob
import app.observation.SavedImage
import app.observation.ScopeViewModel
import app.observation.VisionViewModel
import app.offline.UniOfflineDataManager
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import app.tour2.OfflineArticleStore
import ui.login.view.NavActions
import app.ui.navigation.MainNavigation
import app.viewmodel.ModeViewModel
import app.viewmodel.TargetSelectionViewModel
import device.ConnectionState
import identity.DeviceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A deferred UI callback; [kind] selects which action runs, using [target] and [payload].
 */
class PendingCommand(val kind : Int, val target : Any?, val payload : Any?) : () -> Any? {

    // Runs the action, then clears the align-blocked flag of the observation screen.
    constructor(action : () -> Unit, viewModel : ObservationViewModel) : this(16, viewModel, action)

    /**
     * Each numbered branch returns directly, so only the else case reaches the VisionViewModel
     * code after the when; the return type is Any? because kind 2 yields a Boolean while the
     * others yield Unit.
     */
    override fun invoke() : Any? {

        when (kind) {

            0 ->
            {
                val viewModel = this.target as TargetSelectionViewModel

                val exploreViewModel = ExploreViewModel.instance.get()

                // Hands the current selection to the explore view model and re-sorts its rows, so
                // the list reflects the filter before analytics are logged.
                exploreViewModel.hiddenTargets = viewModel.selected

                exploreViewModel.updateSortedRows()

                val analytics = AnalyticsTracker.instanceProvider.get()

                val params = Bundle()

                // The analytics bundle gets types, which holds each selected element mapped by
                // UpdateLambda(4) and joined with semicolons, and nb, which holds the count; with
                // three entries selected, nb is 3 and types contains two semicolons.
                params.putString("types", viewModel.selected.joinToString(";", transform = UpdateLambda(4)))

                params.putInt("nb", viewModel.selected.size)

                analytics.addDeviceInfo(params, "catalog_filter_type_update")

                viewModel.updateStatus()

                // The caller's follow-up action runs last, after the status update.
                val action = this.payload as () -> Unit

                action()

                return Unit
            }

            1 ->
            {
                val viewModel = this.target as ModeViewModel

                // A null mode leaves the explore sort untouched, but the payload action below
                // still runs.
                val filterState = viewModel.mode.value as FilterState?

                if (filterState != null) {

                    val exploreViewModel = ExploreViewModel.instance.get()

                    exploreViewModel.sortMode = filterState

                    exploreViewModel.updateSortedRows()
                }

                val action = this.payload as () -> Unit

                action()

                return Unit
            }

            2 ->
            {
                val viewModel = this.target as EnvisionUpdateController

                val devices = viewModel.deviceManager.devices.value

                var condition = false

                // Scans every known device for one whose lastSeen equals the payload id and whose
                // status is CONNECTED; the loop stops at the first match.
                for (device in devices) {

                    if ((device.lastSeen == this.payload as DeviceId) && (device.status == ConnectionState.CONNECTED)) {

                        condition = true

                        break
                    }
                }

                // Returns true when no such device is connected: the result is true if the device
                // is absent or disconnected, and false if it is connected.
                return !condition
            }

            3 ->
            {
                val mutableState = this.payload as MutableState<Any?>

                val entry = this.target as UniHubCollectionEntry

                val tourType = TourType.GuidedTours

                val id = entry.id

                val openedTour = OpenedTour(tourType, id)

                // Stores an OpenedTour of type GuidedTours with this entry's id in the payload
                // state.
                mutableState.value = openedTour

                return Unit
            }

            4 ->
            {
                val mutableState = this.payload as MutableState<Boolean>

                // Clears the flag before deleting anything, then removes each stored article by
                // its id and collection, taken from the current values of the manifest map.
                mutableState.value = false

                val offlineArticleStore = this.target as OfflineArticleStore

                for (uniOfflineArticleManifest in offlineArticleStore.manifests.value.values) {

                    offlineArticleStore.removeArticle(uniOfflineArticleManifest.articleId, uniOfflineArticleManifest.collection)
                }

                return Unit
            }

            5 ->
            {
                val oneArgFunction = this.payload as Function1<Any?, Any?>

                val envisionUpdateController = this.target as EnvisionUpdateController

                // Resets the controller first, then reports the fixed message through the payload
                // callback.
                envisionUpdateController.reset()

                oneArgFunction.invoke("Screen state reset")

                return Unit
            }

            6 ->
            {
                val oneArgFunction = this.target as Function1<Any?, Any?>

                // Forwards the payload unchanged to the target callback; the payload is never
                // cast, so it may be null.
                oneArgFunction.invoke(this.payload)

                return Unit
            }

            7 ->
            {
                // The keyboard controller may be null; hiding is then skipped and the registration
                // logic still runs.
                val softwareKeyboardController = this.target as SoftwareKeyboardController?

                if (softwareKeyboardController != null) {

                    softwareKeyboardController.hide()
                }

                val registrationViewModel = this.payload as RegistrationViewModel

                val mutableLiveData = registrationViewModel.emailInput

                // The value posted to emailInput depends on isSending: when false it posts the
                // text Invalid email, and when true it posts null and then also posts true to
                // registerResult.
                mutableLiveData.postValue(if (!registrationViewModel.isSending) "Invalid email" else null)

                if (registrationViewModel.isSending) {

                    registrationViewModel.registerResult.postValue(true)
                }

                return Unit
            }

            8 ->
            {
                val softwareKeyboardController = this.target as SoftwareKeyboardController?

                if (softwareKeyboardController != null) {

                    softwareKeyboardController.hide()
                }

                val passwordResetViewModel = this.payload as PasswordResetViewModel

                // Submission happens after the keyboard is hidden, whether or not a controller was
                // given.
                passwordResetViewModel.submit()

                return Unit
            }

            9 ->
            {
                val visibilityViewModel = this.target as VisibilityViewModel

                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(visibilityViewModel.getApplication())

                val editor = sharedPreferences.edit()

                editor.putBoolean("USER_GUEST", true)

                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, so the action below already reads USER_GUEST as true from the same
                // preferences.
                editor.apply()

                val action = this.payload as () -> Unit

                action()

                return Unit
            }

            10 ->
            {
                // Hides the keyboard when a controller is given; the payload must be a
                // UsernameViewModel or the cast fails.
                val softwareKeyboardController = this.target as SoftwareKeyboardController?

                if (softwareKeyboardController != null) {

                    softwareKeyboardController.hide()
                }

                val viewModel = this.payload as UsernameViewModel

                return Unit
            }

            11 ->
            {
                // Reads the maps camera state's projection; while it has no projection or no
                // visible bounds, nothing is sent to the data manager.
                val mapDelegate = (this.target as ApiClient).projection

                val projectionController = if (mapDelegate != null) mapDelegate.visibleRegion else null

                if (projectionController != null) {

                    val projection = projectionController.latLngBounds

                    if (projection != null) {

                        val bounds = projection

                        if (bounds != null) {

                            val dataManager = this.payload as UniOfflineDataManager

                            // Hands the currently visible LatLngBounds to the offline data
                            // manager.
                            dataManager.onVisibleBoundsChanged(bounds)
                        }
                    }
                }

                return Unit
            }

            12 ->
            {
                val mutableState = this.payload as MutableState<Boolean>

                // Sets the flag to false through MainNavigation, logs the observation_catalog
                // event, then navigates to the Catalog route with a NavActions builder for this
                // controller.
                MainNavigation.setBooleanValue(mutableState, false)

                val analytics = AnalyticsTracker.instanceProvider.get()

                AnalyticsTracker.logEvent(analytics, "observation_catalog")

                val hostController = this.target as NavHostController

                hostController.navigate("Catalog", NavActions(hostController, 5))

                return Unit
            }

            13 ->
            {
                val viewModel = this.target as PhotoViewerViewModel

                val activity = this.payload as Activity

                val currentPicture = viewModel.currentPicture

                if (currentPicture != null) {

                    val pictureStore = PictureStore.holder.get() as PictureStore

                    val name = currentPicture.name

                    val pictureFileInfo = currentPicture

                    // The shared stream is a content URI made by appending the picture id to the
                    // images collection URI; for example, id 42 gives that collection URI followed
                    // by /42.
                    val parse = Uri.withAppendedPath(PictureStore.getImagesContentUri(false), pictureFileInfo.id.toString())

                    val intent = Intent().also {
                        it.action = "android.intent.action.SEND"
                        it.putExtra("android.intent.extra.STREAM", parse)
                        // The MIME check is case-sensitive: photo.png is sent as image/png, while
                        // photo.PNG or photo.jpg is sent as image/jpeg.
                        it.type = if (name.endsWith("png", false)) "image/png" else "image/jpeg"
                    }

                    // Wraps the send intent in a chooser so the user picks the receiving app; when
                    // there is no current picture, nothing is shared.
                    activity.startActivity(Intent.createChooser(intent, "Share with..."))
                }

                return Unit
            }

            14 ->
            {
                // Both fields receive the negated state: a state of true sets fineMode to false
                // and posts false to busy.
                val condition = !(this.payload as State<Boolean>).value

                val viewModel = this.target as ScopeViewModel

                viewModel.fineMode = condition

                viewModel.busy.postValue(condition)

                return Unit
            }

            15 ->
            {
                val value = (this.payload as State<ActionKind>).value

                val kind = ActionKind.Manual

                val viewModel = this.target as ObservationViewModel

                // Toggles the mode event: a current Manual kind posts Move, and any other kind,
                // Move included, posts Observation.
                if (value == kind) {

                    viewModel.postModeEvent(ActionKind.Move)
                } else {

                    viewModel.postModeEvent(ActionKind.Observation)
                }

                return Unit
            }

            16 ->
            {
                // Reached through the secondary constructor: the wrapped action runs first, and
                // alignBlocked is set to false only after it returns, so if the action throws the
                // flag keeps its old value.
                val action = this.payload as () -> Unit

                action()

                val viewModel = this.target as ObservationViewModel

                val mutableLiveData = viewModel.alignBlocked

                var value : Boolean? = false

                mutableLiveData.value = value

                return Unit
            }

            17 ->
            {
                val oneArgFunction = this.target as Function1<Any?, Any?>

                val savedImage = this.payload as SavedImage

                // Only the image id reaches the callback, not the SavedImage itself.
                val value = savedImage.imageId

                oneArgFunction.invoke(value)

                return Unit
            }

            else -> {
            }
        }

        // Reached only for kinds outside 0 to 17: the negated state value goes to a
        // PublishLevelsJob launched on the Default dispatcher in the view model's scope, so the
        // job is cancelled when the view model is cleared.
        val condition = !(this.payload as State<Boolean>).value

        val viewModel = this.target as VisionViewModel

        viewModel.viewModelScope.launch(Dispatchers.Default, block = PublishLevelsJob(viewModel, condition, null, null))

        return Unit
    }
}
