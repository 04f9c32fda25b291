/*
 * Holds overlay settings; defaults are autosave on and NoneAndRound overlay.
 */
package app.valrevik

import app.media.FilterMode

data class SaveState(
    val isAutoSaveEnable: Boolean = true,
    val overlayType: FilterMode = FilterMode.NoneAndRound
)
