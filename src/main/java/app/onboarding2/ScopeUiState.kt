package app.onboarding2

/** What the telescope screens show of the telescope: not linked, linked but busy, or ready to use. */
enum class ScopeUiState {
    Disconnected,
    Busy,
    Ready,
}
