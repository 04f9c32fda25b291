package app.home

import androidx.compose.runtime.MutableState
import app.actions.AppPresentationCoordinator
import app.actions.TriggerPendingPresentation
import kotlinx.coroutines.launch

// When favorites are dismissed, reset the flag and trigger the pending presentation
private suspend fun ShowStateResetEffect(flag: MutableState<Boolean>) {
    if (AppPresentationCoordinator.dismissFavorites.value) {
        // Both flags are lowered before launching. The pending presentation runs on the
        // coordinator's scope, so it outlives this effect.
        flag.value = false
        AppPresentationCoordinator.mutableDismissFavorites.value = false
        AppPresentationCoordinator.scope.launch { TriggerPendingPresentation(2, null) }
    }
}
