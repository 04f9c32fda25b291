package app.scopestate

import app.onboarding2.ScopeUiState
import com.fentavel.unicore.core.ObsaLin

/** The telescope's screen state: Ready once the link is up and the state is usable (ObsaLin.isUsable), else Busy. */
fun resolveScopeUiState(state: ObsaLin, connected: Boolean): ScopeUiState = when {
    !connected -> ScopeUiState.Disconnected
    state.isUsable -> ScopeUiState.Ready
    else -> ScopeUiState.Busy
}
