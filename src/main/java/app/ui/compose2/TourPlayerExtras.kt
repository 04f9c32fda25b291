package app.ui.compose2

import app.tour2.ArticleEvent
import app.tour2.AutoAdvanceCountdown

/**
 * Optional transport controls and callbacks for the tour player.
 */
internal data class UniTourPlayerExtras(
    val autoAdvanceDelay: ArticleEvent,
    val onAutoAdvanceDelayChange: Function1<Any?, Any?>?,
    val autoAdvanceCountdown: AutoAdvanceCountdown?,
    val onInfo: (() -> Unit)?,
    val onShowInSky: (() -> Unit)? = null,
    val onTogglePause: (() -> Unit)?,
    val belowHorizonStopIds: Set<String>,
    val skipsBelowHorizon: Boolean,
    val showsOptions: Boolean,
    val showsAutoAdvance: Boolean,
    val isTelescope: Boolean,
    val onResumeOnDevice: (() -> Unit)?,
    val isDeviceDisconnected: Boolean,
    val onComplete: (() -> Unit)?,
)
