/*
 * Lets the user pick the observer's location from a list screen, a full-screen map picker or a
 * coordinates sheet. The coordinator's two stores supply the saved location, the manual flag and
 * the live GPS fix. Every path writes its choice into one shared `pendingChange` state, which is
 * handed as a state object to the `EffectDisposer` that the screen registers. The map picker and
 * the coordinates sheet each keep their own working state and report back only through their
 * callbacks. Only the caller's state changes when those callbacks run.
 */
package app.ui.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.location3.LocationCoordinator
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.compose2.EffectDisposer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import org.koin.compose.koinInject
import ui.buttons.ButtonClose
import ui.components.UniTopBar

/** A coordinate typed as text when it is a number within [min]..[max], else null. */
fun parseCoordinateInRange(min: Double, max: Double, text: String): Double? =
    text.trim().toDoubleOrNull()?.takeIf { it in min..max }

/**
 * The observer's location, opened from the settings root: the phone's GPS, or a place set by hand
 * on the map, by an address search, or by typing or pasting coordinates. The choice is applied
 * when the screen leaves (EffectDisposer), which saves it and hands it to the location manager.
 */
@Composable
fun UniLocationScreen(onClose: () -> Unit) {
    // Two stores are read: `locationStore` gives the saved place and whether manual mode is on,
    // while `store` gives the fix shown under the GPS option.
    val coordinator = koinInject<LocationCoordinator>()
    val userContext = coordinator.locationStore
    val current by userContext.locationFlow.collectAsState()
    val fix by coordinator.store.locationFlow.collectAsState()
    val isManual by userContext.modeManualFlow.collectAsState()
    // Null means the user has not chosen anything during this visit, so the rows fall back to the
    // saved mode and place.
    val pendingChange = remember { mutableStateOf<LocationChoice?>(null) }
    // Handed to `PermissionCheckTask` and `EffectDisposer`. While no fix is known, it decides
    // which hint the GPS row shows.
    val isGpsReady = remember { mutableStateOf(false) }
    var showPicker by remember { mutableStateOf(false) }

    // Keyed on `Unit`, so the task starts once each time the screen enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) { PermissionCheckTask(coordinator.store, isGpsReady, null).invokeSuspend(Unit) }
    // The `EffectDisposer` is the effect's dispose result, so it runs when the screen leaves
    // composition. It holds the `pendingChange` state object rather than its value, so whatever
    // choice is latest at that moment is what it sees.
    DisposableEffect(Unit) { EffectDisposer(coordinator, userContext, pendingChange, isGpsReady, 1) }

    // The place shown under the manual option: the one just chosen, else the saved manual location.
    val manual = pendingChange.value as? ManualLocation
        ?: current?.takeIf { isManual }?.let { ManualLocation(it.latitude, it.longitude, null) }
    // A pending choice decides the selection, and with none the saved mode does. For example, a
    // pending `ManualLocation` gives false, while no pending choice and `isManual` false gives
    // true.
    val gpsSelected = pendingChange.value?.let { it is LocationChoice.Gps } ?: !isManual

    // All `remember` calls sit above this return, so the pending choice and permission flag
    // survive while the picker replaces the whole screen. The picker opens on the manual place,
    // else on the saved location.
    if (showPicker) {
        UniMapLocationPickerScreen(
            manual?.latitude ?: current?.latitude,
            manual?.longitude ?: current?.longitude,
            { latitude, longitude, name ->
                pendingChange.value = ManualLocation(latitude, longitude, name)
                // Closing the picker brings the list back, now showing the picked place as the
                // pending manual choice with its name.
                showPicker = false
            },
            { showPicker = false }
        )
        return
    }
    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        UniTopBar(stringResource(R.string.settings_locations), navigationIcon = { ButtonClose(onClose) })
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // With a fix, the description shows four decimals in the default locale, for example
            // 48.85661, 2.35222 becomes "48.8566, 2.3522". Without a fix, it shows a hint that
            // depends on `isGpsReady`.
            radioOption(
                stringResource(R.string.location_mode_gps),
                fix?.let { "%.4f, %.4f".format(it.latitude, it.longitude) }
                    ?: stringResource(if (isGpsReady.value) R.string.location_mode_gps_hint else R.string.location_permission_not_yet_given_description),
                gpsSelected
            ) { pendingChange.value = LocationChoice.Gps }
            // The manual row shows the picked name when there is one, else the coordinates.
            // Tapping it with no manual place known opens the picker, so manual mode is never
            // selected without a place.
            radioOption(
                stringResource(R.string.location_mode_manual),
                manual?.let { it.name ?: "%.4f, %.4f".format(it.latitude, it.longitude) } ?: stringResource(R.string.location_mode_manual_hint),
                !gpsSelected
            ) { if (manual != null) pendingChange.value = manual else showPicker = true }
            // Typed or pasted coordinates become a manual choice without a name, so the manual row
            // then shows the numbers.
            customLocationSection({ showPicker = true }, manual?.latitude, manual?.longitude) { latitude, longitude ->
                pendingChange.value = ManualLocation(latitude, longitude, null)
            }
        }
    }
}

/** One choice of the location screen: a radio, its label and a line that describes it. */
@Composable
fun radioOption(label: String, description: String, active: Boolean, action: () -> Unit) {
    // The whole row and the radio button run the same action, so either tap selects the option.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = action).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = active, onClick = action)
        // The weight lets the text column take the width left after the radio button.
        Column(Modifier.weight(1f)) {
            Text(label, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodySecondary))
            Text(description, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodyCaption))
        }
    }
}

/**
 * The manual place: its coordinates, a button that opens the map picker and one that opens the
 * coordinates sheet, whose coordinates go to [onCoordinatesEntered].
 */
@Composable
fun customLocationSection(
    onOpenMap: () -> Unit,
    latitude: Double?,
    longitude: Double?,
    onCoordinatesEntered: (Double, Double) -> Unit
) {
    // The context goes to the clipboard loader, and the focus manager goes to the form so it can
    // move or clear focus.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    var showCoordinates by remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The current place is shown to six decimals, and only when both coordinates are known.
        if (latitude != null && longitude != null) {
            Text("%.6f, %.6f".format(latitude, longitude), color = AppColors.textPrimary)
        }
        TextButton(onClick = onOpenMap) { Text(stringResource(R.string.location_choose_on_map)) }
        TextButton(onClick = { showCoordinates = true }) { Text(stringResource(R.string.location_enter_coordinates)) }
    }
    // Returning before the form's `remember` calls drops its state whenever the sheet closes.
    // Reopening the sheet therefore starts with empty fields.
    if (!showCoordinates) return

    // Each coordinate keeps three states: the raw text, an error message and the parsed number.
    // The number is null while the text is empty or invalid.
    val latitudeText = remember { mutableStateOf("") }
    val latitudeError = remember { mutableStateOf<String?>(null) }
    val latitudeState = remember { mutableStateOf<Double?>(null) }
    val longitudeText = remember { mutableStateOf("") }
    val longitudeError = remember { mutableStateOf<String?>(null) }
    val longitudeState = remember { mutableStateOf<Double?>(null) }
    val isPasteRequested = remember { mutableStateOf(false) }
    // Keyed on the request flag, so the effect restarts each time the flag flips. The guard makes
    // the restart caused by resetting the flag do nothing.
    LaunchedEffect(isPasteRequested.value) {
        if (!isPasteRequested.value) return@LaunchedEffect
        // The loader writes whatever it parses from the clipboard into `latitudeState` and
        // `longitudeState`.
        ClipboardCoordinatesLoader(context, mutableStateOf(false), isPasteRequested, latitudeState, longitudeState).load()
        // A pair that parses fills both fields as if typed; one that doesn't leaves them empty.
        latitudeState.value?.let { CoordinateChangeHandler(latitudeText, latitudeState, latitudeError, 0)(it) }
        longitudeState.value?.let { CoordinateChangeHandler(longitudeText, longitudeState, longitudeError, 1)(it) }
        // Clearing the flag allows another paste tap to trigger a new load.
        isPasteRequested.value = false
    }
    // Dismissing the sheet hides the form, which also discards its fields.
    goToCoordinatesSheet({ showCoordinates = false }) {
        TextButton(onClick = { isPasteRequested.value = true }, Modifier.padding(horizontal = 20.dp)) {
            Text(stringResource(R.string.location_paste_coordinates))
        }
        // `GoToCoordinatesSheet` builds a `ColumnScope` block that is invoked here with the
        // sheet's scope. Submitting is enabled only once both coordinates have parsed.
        GoToCoordinatesSheet(
            latitudeState.value != null,
            stringResource(R.string.coordinates_invalid_number),
            stringResource(R.string.coordinates_latitude_range),
            longitudeState.value != null,
            remember { FocusRequester() },
            stringResource(R.string.coordinates_longitude_range),
            latitudeState.value != null && longitudeState.value != null,
            focusManager,
            { lat, lon ->
                onCoordinatesEntered(lat as Double, lon as Double)
                // Closing after submitting drops the fields, and the parent turns the numbers into
                // the pending manual choice.
                showCoordinates = false
            },
            latitudeText, latitudeError, latitudeState,
            longitudeText, longitudeError, longitudeState
        )(this)
    }
}

/** The sheet that holds the coordinates form. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun goToCoordinatesSheet(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // `onDismiss` runs on a swipe or an outside tap.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.surface, content = content)
}

/** A coordinate's text field: the range as hint, the error in its place, a check once valid. */
@Composable
fun GoToCoordinateField(
    label: String,
    hint: String,
    placeholder: String,
    value: String,
    error: String?,
    isValid: Boolean,
    imeAction: ImeAction,
    focusRequester: FocusRequester? = null,
    onValueChange: (String) -> Unit,
    onImeAction: () -> Unit
) {
    // An error replaces the range hint and turns the field red, and the check icon appears only
    // while the value is valid. The decimal keyboard's action key, whatever it is, calls
    // `onImeAction`.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        supportingText = { Text(error ?: hint) },
        trailingIcon = if (isValid) ({ Icon(Icons.Default.Check, contentDescription = null) }) else null,
        isError = error != null,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onImeAction() })
    )
}

/**
 * Picks a place on the map: a tap or a search result moves the pin, whose address is looked up;
 * the button hands the pin's coordinates and name (the result's, else the address) to
 * [onLocationSelected].
 */
@Composable
fun UniMapLocationPickerScreen(
    latitude: Double?,
    longitude: Double?,
    onLocationSelected: (Double, Double, String) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The pin starts empty unless both coordinates are given.
    val location = remember { mutableStateOf(if (latitude != null && longitude != null) LatLng(latitude, longitude) else null) }
    val title = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val isResolving = remember { mutableStateOf(false) }
    val query = remember { mutableStateOf("") }
    val isSearching = remember { mutableStateOf(false) }
    val results = remember { mutableStateOf(emptyList<MapSearchResult>()) }
    // The camera is set up once. With no pin it shows the whole world at zoom 1 centred on 0,0,
    // otherwise the pin at zoom 10.
    val camera = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(location.value ?: LatLng(0.0, 0.0), if (location.value != null) 10f else 1f)
    }

    // A new query cancels the previous search's coroutine, so only the latest text's task keeps
    // running.
    LaunchedEffect(query.value) { SearchLocationsTask(query, isSearching, context, results).run() }
    // Each new pin starts an address lookup. `isResolving` is set first so the confirm button is
    // disabled until the job ends.
    location.value?.let { pin ->
        LaunchedEffect(pin) {
            isResolving.value = true
            ResolveAddressJob(pin, context, address, isResolving).resolve()
        }
    }

    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        UniTopBar(stringResource(R.string.location_picker_title), navigationIcon = { ButtonClose(onDismiss) })
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            placeholder = { Text(stringResource(R.string.location_search_placeholder)) },
            singleLine = true
        )
        // Choosing a result moves the pin and takes its name as the title. It also empties the
        // list and hides the keyboard.
        results.value.forEach { result ->
            Column(
                Modifier.fillMaxWidth().clickable {
                    location.value = LatLng(result.latitude, result.longitude)
                    title.value = result.name
                    results.value = emptyList()
                    focusManager.clearFocus()
                }.padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                Text(result.name, color = AppColors.textPrimary)
                Text(result.address, color = AppColors.textSecondary, style = UniTypography.textStyle(TextRole.BodyCaption))
            }
        }
        // The weight gives the map all the height left between the search results and the confirm
        // area.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = camera,
                onMapClick = {
                    location.value = it
                    title.value = ""
                }
            ) {
                // The marker state is remembered from the first pin only, so each later pin is
                // pushed into it before the camera animates there at zoom 10.
                location.value?.let { pin ->
                    val markerState = rememberMarkerState(position = pin)
                    LaunchedEffect(pin) {
                        PinUpdateTask(markerState, pin, null).invokeSuspend(Unit)
                        AnimateCameraToLatLngTask(camera, pin.latitude, pin.longitude, 10f).run()
                    }
                    // A map tap clears the title, which leaves the marker without one.
                    Marker(state = markerState, title = title.value.ifEmpty { null })
                }
            }
        }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Shows the search result's name when there is one, else the resolved address.
            Text(title.value.ifEmpty { address.value }, color = AppColors.textPrimary)
            // The name handed back is the title, else the address, which may still be empty if the
            // lookup found nothing.
            Button(
                onClick = { location.value?.let { onLocationSelected(it.latitude, it.longitude, title.value.ifEmpty { address.value }) } },
                enabled = location.value != null && !isResolving.value,
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(R.string.location_picker_confirm)) }
        }
    }
}
