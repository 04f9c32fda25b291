/*
 * Packs several unrelated callback bodies into one two-argument function and picks one by the
 * integer kind fixed at construction. The captured value supplies the object each body works on
 * and is cast to a different type per kind, so a kind paired with the wrong captured value or
 * wrong arguments throws ClassCastException. Some kinds emit Compose UI (icons, info rows, the
 * login form, main activity setup), while others change state: a lifecycle reaction, a selection
 * toggle, a scope move and a zoom change. Every branch returns Unit, and any kind outside 0 to 8
 * falls through to the zoom body.
 */
package app.outcome

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import app.bluetooth.BluetoothScanViewModel
import catalog.ObjectAdditionalInfo
import app.theme.AppColors
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.fentavel.valrevik.ui.main.view.MainActivity
import calibration.Failure
import calibration.FailureKind
import calibration.MissingPrerequisiteKey
import app.bodies.query.ObjectTypeFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.Form
import observation.ObservationViewModel
import app.observation.ScopeViewModel
import observation.addVerticalSpacer
import observation.setZoom
import envision.calibration.steps.CancelledOutcome
import envision.calibration.steps.Outcome
import envision.calibration.steps.PendingOutcome
import envision.calibration.steps.SuccessOutcome
import app.viewmodel.TargetSelectionViewModel
import app.discovery.AppController
import app.ui.theme.UniTheme
import utils.ApplicationSpaces
import app.onboarding2.UniWindowSize

// Lambda bodies shared by several screens, selected by kind.
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
class UiLambda(private val captured: Any?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Which arguments are read depends on kind. Kinds 0, 1, 3, 5, 6 and 7 ignore both arguments,
     * kinds 4 and 8 read both, and kind 2 and the fallback read only p2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {

            0 -> { // Icon row of the blocked calibration screen
                // With a missing compass prerequisite, three copies of the same white-tinted
                // drawable are emitted in a row. Any other failure gets a single warning icon.
                val failure = captured as Failure
                when {
                    // Both conditions must hold, so a MissingPrerequisiteKey for any other
                    // prerequisite still falls through to the warning icon.
                    failure is MissingPrerequisiteKey &&
                            failure.prerequisite == FailureKind.Compass -> repeat(3) {
                        Image(
                            painter = painterResource(2131231240),
                            contentDescription = null,
                            modifier = Modifier.size(MEDIUM_ICON_SIZE),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                    }
                    else -> Icon(
                        imageVector = Icons.Filled.Warning,
                        contentDescription = null,
                        modifier = Modifier.size(MEDIUM_ICON_SIZE),
                        tint = Color.White
                    )
                }
                return Unit
            }

            1 -> { // Icon of the calibration result screen
                val outcome = captured as Outcome
                // Success and pending share the drawable image. Among all other outcomes, only
                // CancelledOutcome gets the warning icon, and everything else gets the check mark.
                when (outcome) {
                    is SuccessOutcome, is PendingOutcome -> Image(
                        painter         = painterResource(2131231356),
                        contentDescription = null,
                        modifier        = Modifier.size(RESULT_ICON_SIZE),
                        contentScale    = ContentScale.Fit,
                        colorFilter     = ColorFilter.tint(Color.White)
                    )
                    else -> Icon(
                        imageVector  = if (outcome == CancelledOutcome)
                            Icons.Filled.Warning else Icons.Filled.Check,
                        contentDescription = null,
                        modifier     = Modifier.size(RESULT_ICON_SIZE),
                        tint         = Color.White
                    )
                }
                return Unit
            }

            2 -> { // Lifecycle observer: on resume, scan again and refresh GATT services
                val vm = captured as BluetoothScanViewModel
                // p1 is never read here; only the event in p2 decides whether anything happens.
                val event = p2 as Lifecycle.Event
                // Every event other than ON_RESUME is ignored and the body just returns Unit.
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The scan is started before the permission check, so it runs even when
                    // service refresh is skipped below.
                    vm.startScan()

                    vm.scanner.apply {
                        // The device loop runs while holding devicesLock, so it is serialized with
                        // any other block synchronized on the same lock.
                        synchronized(devicesLock) {
                            // Without BLUETOOTH_CONNECT granted, no service discovery is requested
                            // for any device.
                            if (ContextCompat.checkSelfPermission(application, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                                for (device in this.devices) {
                                    // Devices whose gatt is null are skipped by the safe call.
                                    device.gatt?.discoverServices()
                                }
                            }
                        }
                    }
                }
                return Unit
            }

            3 -> { // Icon of a permission card
                // Only the icon image varies between cards. The 24 dp size and the tint are fixed
                // here.
                val entry = captured as ImageVector
                Icon(
                    imageVector = entry,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = AppColors.cardIconTint,
                )
                return Unit
            }

            4 -> { // Toggles an object type in the selection
                val viewModel = captured as TargetSelectionViewModel
                val target = p1
                val isChecked = p2
                val type = target as ObjectTypeFilter
                // p1 must be an ObjectTypeFilter and p2 a Boolean, or these casts throw.
                val checked = isChecked as Boolean

                // The contains check keeps a type from being added twice when the box is checked
                // again. Unchecking removes the type whether or not it was present.
                if (checked && !viewModel.selected.contains(type)) {
                    viewModel.selected = viewModel.selected + type
                } else if (!checked) {
                    viewModel.selected = viewModel.selected - type
                }

                // A new set is posted on every call, even when nothing changed. For example,
                // checking a type that is already selected still posts the same contents.
                // postValue delivers the value asynchronously on the main thread.
                viewModel.objects.postValue(viewModel.selected.toSet())
                return Unit
            }

            5 -> { // Additional info rows of a catalog object page
                // Each element must be a Pair of two Strings, or the casts below throw. An empty
                // list emits no rows.
                val failures = captured as ArrayList<*>
                failures.forEach { failure ->
                    val (title, description) = failure as Pair<*, *>
                    val vouchedTitle = title as String
                    val vouchedDescription = description as String
                    // Each pair becomes one row at half the available width, with the first value
                    // as the title and the second as the description.
                    ObjectAdditionalInfo(
                        Modifier.fillMaxWidth(0.5f),
                        vouchedTitle,
                        vouchedDescription
                    )
                }
                return Unit
            }

            6 -> { // Login form body
                val screenSize = captured as UniWindowSize
                // A compact window height gets an 8 dp top gap and any other height gets 88 dp.
                // With the 24 dp spacer that follows, compact puts 32 dp above the form and other
                // heights put 112 dp.
                Spacer(
                    modifier = Modifier.height(
                        if (screenSize.windowHeightSizeClass ==
                            WindowHeightSizeClass.Compact
                        ) 8.dp else 88.dp
                    )
                )
                addVerticalSpacer(24, Modifier)
                Form(null)
                Spacer(Modifier.height(32.dp))
                return Unit
            }

            7 -> { // Main activity content
                val activity = captured as MainActivity
                @Suppress("UNCHECKED_CAST")
                val route = MainActivity.deeplinkRouter.value as State<ApplicationSpaces>
                // The flag starts true and survives configuration changes through
                // rememberSaveable.
                val showObservationInfoDialog = rememberSaveable { mutableStateOf(true) }
                val editTargetState = activity.viewModel.editTarget.observeAsState()
                val finish = rememberSaveable { mutableStateOf(false) }
                // The sheet starts hidden. While the info dialog flag is true, confirmValueChange
                // returns false, so the sheet rejects every state change.
                val state = rememberModalBottomSheetState(
                    initialValue          = ModalBottomSheetValue.Hidden,
                    confirmValueChange    = { !showObservationInfoDialog.value }
                )

                // Until the LiveData emits, the error dialog state reads false.
                val errorDialog = activity.viewModel.showErrorDialog.observeAsState(initial = false)

                val scope = rememberCoroutineScope()

                // Compute sizes from window metrics
                val windowSize = calculateWindowSizeClass(activity)
                val uniWindowSize = UniWindowSize(
                    windowWidthSizeClass  = windowSize.widthSizeClass,
                    windowHeightSizeClass = windowSize.heightSizeClass
                )
                uniWindowSize.toString()

                val postNotificationPermission =
                    rememberLauncherForActivityResult(
                        contract = ActivityResultContracts.RequestPermission()
                    ) { _ -> }

                LaunchedEffect(null) {}
                LaunchedEffect(editTargetState.value) {}
                LaunchedEffect(errorDialog.value) {}

                BackHandler(enabled = true) { }

                // Handle splash completion event
                val mainUiState = activity.viewModel.splashVisible.observeAsState()
                // The splash event is handled only when getContentIfNotHandled yields a value;
                // otherwise this block does nothing on this pass.
                mainUiState.value?.getContentIfNotHandled()?.let { splashFinished ->
                    if (splashFinished.hasPassedOnBoarding) {
                        AppController.indiService.enableBLOB()
                        if (route.value != ApplicationSpaces.Main) {
                            MainActivity.deeplinkRouter.onHome()
                        }
                    } else {
                        val onBoarding = ApplicationSpaces.OnBoarding
                        if (route.value != onBoarding) {
                            // Unlike the home path, which goes through onHome, this path writes
                            // the router's state value directly.
                            MainActivity.deeplinkRouter.value.value = onBoarding
                        }
                    }
                }

                val window = activity.window
                val systemUiController = rememberSystemUiController(window)
                // Both bar colors are set to transparent on every composition of this body.
                systemUiController.setStatusBarColor(color = Color.Transparent)
                systemUiController.setNavigationBarColor(color = Color.Transparent)

                // The effect is keyed on the controller, so the visibility flags are set once per
                // controller instance rather than on each recomposition.
                LaunchedEffect(systemUiController) {
                    systemUiController.isSystemBarsVisible = true
                    systemUiController.isNavigationBarVisible = true
                    systemUiController.isStatusBarVisible = true
                }
                UniTheme {}

                return Unit
            }

            8 -> { // Scope move by offset
                // toInt truncates toward zero before the move, so 3.9f becomes 3 and -2.7f becomes
                // -2.
                val x = p1 as Float
                val y = p2 as Float
                // This bare cast smart-casts captured, which lets the next line call handleMove
                // without another cast.
                captured as ScopeViewModel
                captured.handleMove(x.toInt(), y.toInt(), true)
                return Unit
            }

            else -> { // Zoom change
                // This branch is the fallback for any kind not listed above, and only p2 is read.
                val newZoom = p2 as Float
                with(captured as ObservationViewModel) {
                    // setZoom runs on the Default dispatcher inside viewModelScope, so it is
                    // cancelled when the view model is cleared.
                    viewModelScope.launch(Dispatchers.Default) { setZoom(newZoom) }
                }
                return Unit
            }
        }
    }
}
