/*
 * Runs as a coroutine body that awaits the service's check on normalized input. It holds Error for
 * 1.5 s, or Success for 1 s, before returning to Idle. Only a successful validation clears
 * editing, and it does so before Idle is set.
 */
package app.firmware.ui

import androidx.compose.runtime.MutableState
import command.CommandService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ui.buttons.LoadState
import java.util.Locale

// Validates the entered value and drives the button's load state through Loading, Success/Error and back to Idle.
class ValidateSuspendLambda(
	private val service: CommandService,
	private val input: String,
	private val loadState: MutableState<LoadState>,
	private val editing: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		loadState.value = LoadState.Loading
		try {
			// Example: "  Foo " is validated as "foo"; Locale.ROOT keeps the lowercasing
			// independent of the device locale.
			val valid = service.validate(input.trim().lowercase(Locale.ROOT))
			if (!valid) {
				loadState.value = LoadState.Error
				delay(1500L)
			} else {
				loadState.value = LoadState.Success
				delay(1000L)
				editing.value = false
			}
		} catch (e: Exception) {
			// A thrown exception is shown the same way as an invalid result.
			loadState.value = LoadState.Error
			delay(1500L)
		}
		loadState.value = LoadState.Idle
	}
}
