/*
 * Runs one step of the onboarding permission prompts: after half a second it takes the first
 * Pending permission other than Storage, records its kind in pendingRequest and opens the matching
 * system request. pendingRequest acts as a lock: while it holds a kind, further calls return at
 * once, and it stays set after a launch. Kinds that need no runtime request on older Android
 * versions are marked Granted and the lock is released.
 */
package app.onboarding3

import android.Manifest
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import onboarding.OnboardingPermission
import onboarding.PermissionKind
import onboarding.PermissionStatus
import onboarding2.OnboardingStore

/** After a short delay, requests the first pending permission; stops running when none is pending. */
suspend fun permissionRequestLoop(
    devices: List<OnboardingPermission>,
    fineLocationLauncher: ManagedActivityResultLauncher<String, Boolean>,
    bluetoothLauncher: ManagedActivityResultLauncher<String, Boolean>,
    helper: OnboardingStore,
    notificationLauncher: ManagedActivityResultLauncher<String, Boolean>,
    running: MutableState<Boolean>,
    pendingRequest: MutableState<PermissionKind?>,
) {
    if (!running.value || pendingRequest.value != null) return
    delay(500)
    // Example: [Storage Pending, Location Granted, Bluetooth Pending] picks Bluetooth.
    val next = devices.firstOrNull { it.state == PermissionStatus.Pending && it.type != PermissionKind.Storage }
    // When nothing but Storage is Pending, the loop switches itself off.
    if (next == null) {
        running.value = false; return
    }
    val kind = next.type
    pendingRequest.value = kind
    when (kind) {
        PermissionKind.Location -> fineLocationLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        // Below Android 12 this permission needs no runtime prompt, so it is marked Granted and
        // the lock is cleared at once.
        PermissionKind.Bluetooth ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                bluetoothLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
            else {
                helper.setBluetoothPermission(PermissionStatus.Granted); pendingRequest.value = null
            }

        PermissionKind.Notifications ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            else {
                helper.setNotificationPermission(PermissionStatus.Granted); pendingRequest.value = null
            }

        PermissionKind.Storage -> pendingRequest.value = null
    }
}
