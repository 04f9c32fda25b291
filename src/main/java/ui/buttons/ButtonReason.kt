package ui.buttons

/** The button state that ButtonDefault, errorFlash and pulseAnimation take: the work state of [LoadState]. */
typealias ButtonReason = LoadState
