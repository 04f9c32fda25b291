package app.pip

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Shape and size are written to settings on every change and restored in init; the other flags
 * reset on each new instance.
 */
class PipController(val settings:UserPreferencesStore){
    /**
     * SupervisorJob keeps one failing child from cancelling the others launched here.
     */
    val scope = CoroutineScope(SupervisorJob())
    var job: Job? = null

    val active    = MutableStateFlow(false)
    val activeFlow: StateFlow<Boolean> = active.asStateFlow()


    val animating    = MutableStateFlow(false)
    val animatingFlow: StateFlow<Boolean> = animating.asStateFlow()

    /**
     * Set when the user dismissed PiP.
     * Cleared by [clearClosedByUser] and [resetClosedByUser].
     */
    val closedByUser     = MutableStateFlow(false)
    val closedByUserFlow: StateFlow<Boolean> = closedByUser.asStateFlow()

    val size    = MutableStateFlow(ButtonState.Small)
    val sizeFlow: StateFlow<ButtonState> = size.asStateFlow()

    val shape    = MutableStateFlow(PipShape.Square)
    val shapeFlow: StateFlow<PipShape> = shape.asStateFlow()

    val anchor   = MutableStateFlow<BitmapCard?>(null)
    val anchorFlow: StateFlow<BitmapCard?> = anchor.asStateFlow()
    
    // Expanded view toggle
    val expanded = MutableStateFlow(false)
    val expandedFlow: StateFlow<Boolean> = expanded.asStateFlow()
    
    // Action hint
    val actionHint = MutableStateFlow<String?>(null)
    val actionHintFlow: StateFlow<String?> = actionHint.asStateFlow()
    
    // Hint tooltip, auto-dismissed after 2.5s
    val hintVisible = MutableStateFlow(false)
    val hintVisibleFlow: StateFlow<Boolean> = hintVisible.asStateFlow()

    /**
     * closedByUser, shape and size are left as they are, so a user dismissal outlives
     * deactivation.
     */
    fun deactivate(){
        AppLogger.instance.logInfo("[PiP] deactivate()", LogCategory.AppObservation)
        active.value = false
        animating.value = false
        anchor.value = null
        expanded.value = false
    }

    /**
     * Lifts the [closedByUser] block without tearing down PiP.
     * Safe to call when PiP was never dismissed — it's idempotent.
     */
    fun clearClosedByUser() {
        // The guard logs only on an actual change from true to false.
        if (closedByUser.value) {
            closedByUser.value = false
            AppLogger.instance.logInfo("[PiP] Lifted closedByUser (observation/science dismissed)", LogCategory.AppObservation)
        }
    }

    /** Resets the [closedByUser] flag if it is set. */
    fun resetClosedByUser() {
        if (!closedByUser.value) return
        closedByUser.value = false
        AppLogger.instance.logInfo("[PiP] Reset closedByUser (job ended)", LogCategory.AppObservation)
    }

    fun setClosedByUser(value: Boolean) {
        closedByUser.value = value
    }

    /** The user closes the window: it stays shut until the flag is lifted. */
    fun tryClosePip() {
        closedByUser.value = true
        deactivate()
    }

    /** Ends (true) or opens (false) the shape picker over the window. */
    fun setEnded(ended: Boolean) {
        expanded.value = !ended
    }

    fun setShape(shape: PipShape){
        this.shape.value = shape
        // Shape change always collapses the expanded view
        expanded.value = false
        // These strings must match the ones parsed in init, or the shape reloads as Square.
        settings.putString2(SettingKey.PictureInPictureShape, when(this.shape.value){ PipShape.Square -> "square"; PipShape.Circle -> "circle"; PipShape.Widescreen -> "widescreen" })
    }

    fun toggleSize(){
        size.value = when(size.value){ ButtonState.Small -> ButtonState.Large; ButtonState.Large -> ButtonState.Small }
        settings.putString2(SettingKey.PictureInPictureSize, when(size.value){ ButtonState.Small -> "small"; ButtonState.Large -> "large" })
    }

    /**
     * Runs after every property initializer above, so the saved values replace the defaults.
     */
    init {
        // Load shape from settings
        val saved = settings.readString(SettingKey.PictureInPictureShape)
        // A missing or unrecognised value falls back to Square.
        shape.value = when (saved) {
            "circle"     -> PipShape.Circle
            "widescreen" -> PipShape.Widescreen
            else         -> PipShape.Square
        }
        // Load size from settings
        val savedSize = settings.readString(SettingKey.PictureInPictureSize)
        // Anything other than "large", including no saved value, means Small.
        size.value = if (savedSize == "large") ButtonState.Large else ButtonState.Small
    }
}
