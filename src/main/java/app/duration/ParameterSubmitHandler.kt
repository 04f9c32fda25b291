/*
 * Applies a submitted text value to one UniScienceStore parameter chosen by mode, then sets the
 * shared editing flag to false.
 */
package app.duration

import androidx.compose.runtime.MutableState
import app.science.UniScienceStore

class ParameterSubmitHandler(
    val model: UniScienceStore,
    val editing: MutableState<Boolean>,
    val mode: Int
) : (String) -> Unit {
    override fun invoke(value: String) {
        when (mode) {
            0 -> {
                // A null legacyViewModel skips only the set; refreshState and ending editing still
                // run.
                model.legacyViewModel?.setDuration(value)
                model.refreshState()
                editing.value = false
            }
            1 -> {
                model.setDeclination(value)
                editing.value = false
            }
            else -> {
                model.setRightAscension(value)
                editing.value = false
            }
        }
    }
}
