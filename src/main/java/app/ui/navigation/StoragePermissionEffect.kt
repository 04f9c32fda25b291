/*
 * Turns one-shot capture warnings into snackbars or, on API 29 (Android 10) and older, into a
 * request for WRITE_EXTERNAL_STORAGE. A LaunchedEffect keyed on the current warning consumes it
 * and dispatches by kind. Two permission launchers handle the request results: the first only
 * logs, and the second also shows a snackbar. Both are registered unconditionally during
 * composition so the effect can launch them.
 */
package app.ui.navigation

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import app.observation.WarningKind
import app.onboarding2.OneShot
import com.fentavel.valrevik.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "StoragePermissionEffect"

@Composable
fun StoragePermissionEffect(
    warnings: State<OneShot<WarningKind>?>,
    snackbarHostState: SnackbarHostState) {

    // Captured for getString in the result callbacks and in the effect.
    val context: Context = LocalContext.current

    // Launched for CAPTURE_ONESHOT_NO_STORAGE_PERMISSION; its result is only logged, so the user
    // sees no on-screen feedback.
    val fileAccessPermissionLauncher: ManagedActivityResultLauncher<String, Boolean> =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted: Boolean ->
                if (isGranted) {
                    Log.i(TAG, "User granted storage permission, please tap Capture One Shot button")
                } else {
                    Log.i(TAG, "User denied storage permission")
                }
            }
    )

    // Launched for the NO_WRITE_EXTERNAL_STORAGE_PERMISSION_ERROR warning; it shows the
    // please_re_take_a_screenshot snackbar when the permission is granted and
    // cannot_capture_one_shot when it is denied.
    val legacyStorageLauncher: ManagedActivityResultLauncher<String, Boolean> =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted: Boolean ->
                if (isGranted) {
                    Log.i(TAG, "User granted storage permission, please tap Capture One Shot button")
                    // onResult is not a suspend context, so a new Main-dispatched scope is created
                    // to call the suspending showSnackbar.
                    CoroutineScope(Dispatchers.Main).launch {
                        snackbarHostState.showSnackbar(
                            message = context.getString(R.string.please_re_take_a_screenshot),
                            duration = SnackbarDuration.Short
                        )
                    }
                } else {
                    Log.i(TAG, "User denied storage permission")
                    CoroutineScope(Dispatchers.Main).launch {
                        snackbarHostState.showSnackbar(
                            message = context.getString(R.string.cannot_capture_one_shot),
                            duration = SnackbarDuration.Short
                        )
                    }
                }
            }
    )

    // This effect will run whenever the warning state changes
    LaunchedEffect(warnings.value) {
        // A change in warnings.value cancels the previous run, including a snackbar still on
        // screen, and starts a new one; a null warning or a null consume() result does nothing.
        warnings.value?.consume()?.let {
            when (it) {
                // showSnackbar suspends until the snackbar is dismissed or its short duration runs
                // out.
                WarningKind.CAPTURE_ONESHOT_BUFFER_FULL -> {
                    snackbarHostState.showSnackbar(
                        message = context.getString(R.string.cannot_capture_one_shot),
                        duration = SnackbarDuration.Short
                    )
                }

                WarningKind.CAPTURE_ONESHOT_NOK -> {
                    snackbarHostState.showSnackbar(
                        message = context.getString(R.string.please_re_take_a_screenshot),
                        duration = SnackbarDuration.Short
                    )
                }

                WarningKind.CAPTURE_ONESHOT_NO_STORAGE_PERMISSION -> {
                    // On API 30 and later nothing is requested and no snackbar is shown for this
                    // warning.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        // Legacy external storage (not scoped) requires to ask for WRITE_EXTERNAL_STORAGE permission, so we do it here
                        fileAccessPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }

                WarningKind.CAPTURE_ONESHOT_NO_WRITE_EXTERNAL_STORAGE_PERMISSION_ERROR -> {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        // Legacy external storage (not scoped) requires to ask for WRITE_EXTERNAL_STORAGE permission, so we do it here
                        legacyStorageLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
            }
        }
    }
}
