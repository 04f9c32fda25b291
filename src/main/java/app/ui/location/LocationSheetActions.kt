/*
 * Acts on a location sheet tap in one of three ways, chosen by an integer mode. The first
 * constructor fixes mode 2, which submits an account form; the second takes the mode from its
 * caller. Mode 0 applies a picked search result: it writes the position and name into caller-owned
 * states, empties a result list, clears focus and starts a camera job in the given coroutine
 * scope. Mode 1 reads a ConnectionState and updates the state or view-model field that matches it.
 * Several fields are typed Any and cast where used, so a mismatched argument fails only when
 * invoke runs.
 */
package app.ui.location

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.auth.AccountRepository
import app.map.MapCameraState
import app.objectinfo.ConnectionState
import app.onboarding2.LaunchViewModel
import app.science.mission.MissionCategory
import app.ui.navigation.SettingsStorageKey
import app.ui.navigation.setBooleanState
import app.ui.navigation.setBooleanValue
import account.ui.SignupSubmit
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Fields are shared between modes; what each one holds depends on the mode.
class LocationSheetActions : () -> Unit {

    /**
     * A FocusManager in modes 0 and 2. In mode 1 the Ephemeris case casts it to LaunchViewModel.
     */
    private val focusManager: Any
    private val placeState: MutableState<LatLng?>
    private val addressState: MutableState<String>
    private val pageState: MutableState<String>
    /**
     * A Boolean flag in modes 1 and 2, while mode 0 casts it to a list state and empties it.
     */
    private val sheetVisible: MutableState<Boolean>
    /**
     * A CoroutineScope in modes 0 and 2. In mode 1 the Ephemeris case calls it as a () -> Unit.
     */
    private val scope: Any
    /**
     * An AccountRepository in mode 2, a MapSearchResult in mode 0 and a ConnectionState in mode 1.
     */
    private val viewModel: Any
    /**
     * Set only by the first constructor and read only in the mode 2 branch.
     */
    private lateinit var appContext: Context
    /**
     * A () -> Unit in mode 2, the MapCameraState for the camera job in mode 0, and a
     * MutableState<Boolean> for the Password case in mode 1.
     */
    private val passwordState: Any
    /**
     * Set only by the second constructor. Mode 0 and the SearchPlaces case read it.
     */
    private lateinit var ctx:MutableState<Boolean>


    constructor(
        focusManager: FocusManager,
        scope: CoroutineScope,
        viewModel: AccountRepository,
        appContext: Context,
        passwordState: () -> Unit,
        placeState: MutableState<LatLng?>,
        addressState: MutableState<String>,
        pageState: MutableState<String>,
        sheetVisible: MutableState<Boolean>
    ) {

        this.focusManager = focusManager
        this.scope = scope
        this.viewModel = viewModel
        this.appContext = appContext
        this.passwordState = passwordState
        this.placeState = placeState
        this.addressState = addressState
        this.pageState = pageState
        this.sheetVisible = sheetVisible
        // Fixed, so every instance built here takes the signup branch.
        this.mode = 2
    }

    private val mode: Int

    constructor(
        viewModel: Any,
        focusManager: Any,
        scope: Any,
        placeState: MutableState<LatLng?>,
        addressState: MutableState<String>,
        pageState: MutableState<String>,
        sheetVisible: MutableState<Boolean>,
        ctx:MutableState<Boolean>,
        password:Any,
        mode: Int
    ) {

        this.viewModel = viewModel
        this.focusManager = focusManager
        this.scope = scope
        this.placeState = placeState
        this.addressState = addressState
        this.pageState = pageState
        this.sheetVisible = sheetVisible
        this.ctx = ctx
        this.passwordState = password
        // Taken as given. Any value other than 0 or 1 sends this instance to the signup branch,
        // which reads appContext, a field this constructor leaves unset.
        this.mode = mode
    }



    override fun invoke() {

        // Any mode other than 0 or 1 clears focus and launches SignupSubmit. It passes the
        // repository, context, callback and four states, each cast back to its type.
        when (mode) {

            0 -> {

                var result = viewModel as MapSearchResult
                val position = LatLng(result.latitude, result.longitude)

                // Example: a result at latitude 48.8566, longitude 2.3522 becomes LatLng(48.8566,
                // 2.3522). That same object is stored here and handed to the camera job, so the
                // stored place and the camera target match.
                placeState.value = position
                addressState.value = result.name

                // The result's name goes into both the address state and the page state.
                pageState.value = result.name

                (sheetVisible as MutableState<List<Any>>).value = emptyList()

                setFlag(ctx, false)

                (focusManager as FocusManager).clearFocus()

                (scope as CoroutineScope).launch(
                    block = CameraFocusJob(passwordState as MapCameraState, position)
                )
            }

            1 -> {

                // Five of the six cases pass true into some Boolean state. GPS also sets the page,
                // and Ephemeris sets the mission type and then runs a callback.
                when (viewModel as ConnectionState) {

                    ConnectionState.Disconnected -> {
                        (placeState as MutableState<Boolean>).value = true
                    }

                    ConnectionState.GPS -> {
                        // GPS sets the flag and also selects the settings storage key for the page
                        // state.
                        setBooleanState(addressState as MutableState<Boolean>, true)
                        (pageState as MutableState<SettingsStorageKey>).value =
                            SettingsStorageKey.SettingsMyValreVikStorage
                    }

                    ConnectionState.Ephemeris -> {
                        (focusManager as LaunchViewModel).missionType.value =
                            MissionCategory.Occultation
                        // The mission category is assigned before the callback runs, so the
                        // callback already sees Occultation.
                        scope.let { (it as () -> Unit).invoke() }
                    }

                    ConnectionState.ManualCoordinates -> {
                        sheetVisible.value = true
                    }

                    ConnectionState.SearchPlaces -> {
                        (ctx as MutableState<Boolean>).value = true
                    }

                    ConnectionState.Password -> {
                        setBooleanValue(
                            passwordState as MutableState<Boolean>,
                            true
                        )
                    }
                }
            }

            else -> {

                (focusManager as FocusManager).clearFocus()

                (scope as CoroutineScope).launch(
                    block = SignupSubmit(
                    viewModel as AccountRepository,
                    appContext as Context,
                    passwordState as () -> Unit,
                    placeState as MutableState<LatLng>,
                    addressState as MutableState<String>,
                    pageState as MutableState<String>,
                    sheetVisible as MutableState<Boolean>
                ))
            }
        }
    }
}
