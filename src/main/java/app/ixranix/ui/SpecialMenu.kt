package app.ixranix.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import app.firmware2.AppViewModel
import app.widgets.TopBarScaffold
import com.fentavel.valrevik.ValreVikApplication
import kotlinx.coroutines.flow.StateFlow

@Composable
fun SpecialMenu(viewModel: AppViewModel = viewModel(), onBack: () -> Unit, onShowSnackbar: (String) -> Unit) {
    // The screen state comes from the application-wide vm, not from the viewModel parameter. The
    // viewModel parameter is only passed through to ScreenLambda.
    val vm = ValreVikApplication.appContext.vm
    val ready by vm.ready.collectAsState()
    // These casts let collectAsState read the current value without an initial value. They throw
    // ClassCastException if the property is not a StateFlow at runtime.
    val signedIn by (vm.signedIn as StateFlow<Boolean>).collectAsState()
    val verified by (vm.isVerified as StateFlow<Boolean>).collectAsState()
    val busy by (vm.busy as StateFlow<Boolean>).collectAsState()

    TopBarScaffold(
        title = "Special Menu",
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {}
    ) {
        ScreenLambda(
            vm = vm,
            ready = ready,
            signedIn = signedIn,
            verified = verified,
            busy = busy,
            viewModel = viewModel,
            onShowSnackbar = onShowSnackbar
        )
    }
}
