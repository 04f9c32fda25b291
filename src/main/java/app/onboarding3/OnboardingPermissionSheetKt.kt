/*
 * Shows an onboarding sheet with a terms row and one row each for the location and Bluetooth
 * permissions, whose states come from an injected OnboardingStore. A request round is driven by
 * isRequesting and currentPermissionKind. An effect launches the system prompt for the first
 * pending permission. That launcher's callback writes Granted or Denied back to the store and
 * clears the current kind, which reruns the effect for the next pending one. When nothing is
 * pending and the terms are accepted, the round ends and onComplete runs. Until the terms are
 * accepted, a dialog that cannot be dismissed is shown and the main button does nothing.
 */
package app.onboarding3

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import org.koin.compose.koinInject

import app.R
import onboarding2.OnboardingStore
import onboarding.PermissionStatus
import onboarding.PermissionKind
import onboarding.OnboardingPermission
import ui.buttons.ButtonDefault
import ui.buttons.TextButton
import ui.buttons.LoadState
import ui.components.StatusBadge
import ui.components.AlertSeverity
import app.theme.AppColors
import app.ui.border.sheetVerticalScroll

@Composable
fun UniOnboardingPermissionSheet(onComplete: () -> Unit) {
    // The store's flows hold the permission and terms states; the local state below only tracks
    // the request round and the dialog.
    val vm = koinInject<OnboardingStore>()
    val context = LocalContext.current
    val locationState = vm.locationPermissionState.collectAsState()
    val blInitial = vm.bluetoothPermissionState.collectAsState()
    val cguAcceptedState = vm.cguAcceptedState.collectAsState()
    // The list is keyed on both collected values, so it is rebuilt whenever the store emits, and
    // the effects below read the fresh states from it.
    val permissions = remember(locationState.value, blInitial.value) {
        listOf(
            OnboardingPermission(PermissionKind.Location, locationState.value),
            OnboardingPermission(PermissionKind.Bluetooth, blInitial.value)
        )
    }
    // Example: Location Granted and Bluetooth Denied gives checkedKinds true (nothing Pending) and
    // anyDenied true.
    val checkedKinds = permissions.none { it.state == PermissionStatus.Pending }
    val anyDenied = permissions.any { it.state == PermissionStatus.Denied }
    val buttonState = remember { mutableStateOf(LoadState.Idle) }
    val isRequesting = remember { mutableStateOf(false) }
    // Holds the kind whose system prompt is open, or null when no prompt is in flight; each
    // launcher callback only updates the store when this matches the kind it serves.
    val currentPermissionKind = remember { mutableStateOf<PermissionKind?>(null) }
    val showCcuDialog = remember { mutableStateOf(false) }
    // A true result maps to Granted and false to Denied; clearing currentPermissionKind afterwards
    // is what lets the request effect move on.
    val filePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), onResult = {
        if (currentPermissionKind.value == PermissionKind.Location) {
            vm.setLocationPermission(if (it) PermissionStatus.Granted else PermissionStatus.Denied)
        }
        currentPermissionKind.value = null
    })
    val notificationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), onResult = {
        if (currentPermissionKind.value == PermissionKind.Bluetooth) {
            vm.setBluetoothPermission(if (it) PermissionStatus.Granted else PermissionStatus.Denied)
        }
        currentPermissionKind.value = null
    })
    val bluetoothBackgroundPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), onResult = {
        if (currentPermissionKind.value == PermissionKind.Bluetooth) {
            vm.setBluetoothPermission(if (it) PermissionStatus.Granted else PermissionStatus.Denied)
        }
        currentPermissionKind.value = null
    })
    // Runs once on first composition, so the rows reflect permissions that were granted or revoked
    // outside this sheet.
    LaunchedEffect(Unit) {
        vm.refreshPermissionStates(context)
    }
    // Dialog visibility follows acceptance: it opens while the terms are not accepted and closes
    // once they are.
    LaunchedEffect(cguAcceptedState.value) {
        showCcuDialog.value = !cguAcceptedState.value
    }
    // Requests the next pending permission while a request round is running
    LaunchedEffect(currentPermissionKind.value, isRequesting.value) {
        // Stops when no round is running or a prompt is already open, so a second prompt is never
        // launched on top of the first.
        if (!isRequesting.value || currentPermissionKind.value != null) {
            return@LaunchedEffect
        }
        // Walks the list in order (Location before Bluetooth) and only picks Pending entries, so a
        // Denied permission is not asked again in the round.
        for (permission in permissions) {
            if (permission.state != PermissionStatus.Pending) {
                continue
            }
            // Set before launching, so the callback can match the result to this kind.
            currentPermissionKind.value = permission.type
            when (permission.type) {
                PermissionKind.Location -> {
                    filePickerLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                PermissionKind.Bluetooth -> {
                    notificationPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
                }
                else -> {
                    bluetoothBackgroundPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            // Only one prompt is launched per run; the next one waits until the callback clears
            // currentPermissionKind.
            break
        }
    }
    // Requiring isRequesting means that opening the sheet with everything already decided does not
    // complete it automatically. Example: Location Granted, Bluetooth Denied, terms accepted and a
    // round running gives Success, ends the round and calls onComplete.
    LaunchedEffect(checkedKinds, isRequesting.value, cguAcceptedState.value) {
        if (checkedKinds && isRequesting.value && cguAcceptedState.value) {
            buttonState.value = LoadState.Success
            isRequesting.value = false
            onComplete()
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth().then(sheetVerticalScroll()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(Modifier.height(32.dp))
        StatusBadge(size = 64.dp, severity = AlertSeverity.Normal) {}
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.onboarding_permissions_enable_context),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppColors.primaryText,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(24.dp))
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The terms row shows Granted once accepted and Pending otherwise; tapping it reopens
            // the dialog.
            UniOnboardingPermissionRow(
                OnboardingPermission(PermissionKind.Terms, if (cguAcceptedState.value) PermissionStatus.Granted else PermissionStatus.Pending)
            ) { showCcuDialog.value = true }
            for (permission in permissions) {
                // Marks the row whose prompt is currently open during a round.
                val bl = isRequesting.value && currentPermissionKind.value == permission.type
                // Rows are disabled during a round or before the terms are accepted; tapping an
                // enabled row starts a round that requests every pending permission, not only that
                // row's.
                val sheetNotEnabled = isRequesting.value || !cguAcceptedState.value
                UniOnboardingPermissionRow(permission, bl, sheetNotEnabled) { isRequesting.value = true }
            }
        }
        Spacer(Modifier.height(32.dp))
        ButtonDefault(
            text = (if (buttonState.value == LoadState.Success) stringResource(R.string.action_next) else stringResource(R.string.onboarding_permissions_allow)),
            onClick = {
                if (cguAcceptedState.value) {
                    // When everything is already decided, the button finishes directly instead of
                    // starting a round.
                    if (checkedKinds) {
                        onComplete()
                    } else {
                        isRequesting.value = true
                    }
                }
            },
            modifier = Modifier.padding(horizontal = 24.dp).alpha(if (cguAcceptedState.value) 1f else 0.5f),
            buttonState.value
        )
        Spacer(Modifier.height(12.dp))
        if (cguAcceptedState.value) {
            // Before a round has decided everything, this offers skip; after a denial, it offers
            // settings. It is made fully transparent, while still taking its space, once all
            // permissions are decided and none are denied.
            TextButton(
                title = (if (anyDenied) stringResource(R.string.onboarding_permissions_open_settings) else stringResource(R.string.action_skip)),
                onClick = {
                    if (anyDenied) {
                        // Denied permissions are not prompted again, so the user is sent to this
                        // app's details page in system settings; FLAG_ACTIVITY_NEW_TASK lets the
                        // launch work from a context that is not an Activity.
                        context.startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } else {
                        // Skipping finishes even with permissions still pending.
                        onComplete()
                    }
                },
                modifier = Modifier.alpha(if (checkedKinds && !anyDenied) 0f else 1f)
            )
        }
        Spacer(Modifier.height(40.dp))
    }
    if (showCcuDialog.value) {
        // onDismissRequest is empty and back or outside dismissal are off, so the dialog stays
        // until showCcuDialog changes; its content receives that state and isRequesting.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            TermsAndConditionsDialogContent(vm, showCcuDialog, isRequesting)
        }
    }
}
