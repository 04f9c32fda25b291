/*
 * Carries out one UI callback on DeviceNameViewModel. The fixed kind given at construction picks
 * the action, and the single untyped argument is cast to whatever that action needs.
 */
package app.settings.ui

import androidx.lifecycle.viewModelScope
import app.valrevik.DeviceNameViewModel
import app.valrevik.WifiChannel
import app.valrevik.checkAll
import app.text.TextResource
import com.fentavel.valrevik.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class SettingsActionHandler(
    private val viewModel: DeviceNameViewModel,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // Kind 0 renames, 1 checks a password-like suffix, 2 to 5 pick a Wi-Fi channel, and any
        // other kind reads the argument as a Boolean to finish; an argument of the wrong type
        // throws ClassCastException.
        when (kind) {
            0 -> viewModel.updateName(p1 as String)
            1 -> {
                with(viewModel) {
                    suffix = p1 as String
                    if (suffix.isEmpty()) {
                        helperText.value = TextResource.of(R.string.password_hint)
                        invalid = false
                    } else if (suffix.length in 1..7) {
                        helperText.value = TextResource.of(R.string.password_too_short)
                        invalid = true
                    } else if (suffix.length > 63) {
                        helperText.value = TextResource.of(R.string.password_invalid)
                        invalid = true
                    } else if (!Pattern.compile("^[!-~]{8,63}$").matcher(suffix).matches()) {
                        // Only printable ASCII characters are accepted
                        helperText.value = TextResource.of(R.string.password_invalid)
                        invalid = true
                    } else {
                        helperText.value = TextResource.of(R.string.password_hint)
                        invalid = false
                    }

                    // statusText always gets the raw input, even when it is rejected, and ready
                    // is set only when the input is valid.
                    statusText.value = suffix
                    ready.value = !invalid
                }
            }

            2 -> viewModel.setMode(WifiChannel.Auto)
            3 -> viewModel.setMode(WifiChannel.Channel1)
            4 -> viewModel.setMode(WifiChannel.Channel6)
            5 -> viewModel.setMode(WifiChannel.Channel11)
            else -> {
                val enabled = p1 as Boolean
                if (enabled) {
                    // checkAll runs on the default dispatcher and is not awaited, so submit and
                    // finish can run before it completes.
                    viewModel.viewModelScope.launch(Dispatchers.Default) { checkAll() }
                    viewModel.viewModelScope.launch(Dispatchers.Main) { viewModel.submit() }
                }
                // finish is launched for both true and false, and only true also triggers checkAll
                // and submit.
                viewModel.viewModelScope.launch(Dispatchers.Main) { viewModel.finish(enabled) }
            }
        }
    }
}
