/*
 * Builds the settings bottom sheet as a two-stage Compose content lambda whose behaviour is chosen
 * by kind. Kind 0 wraps a new instance of this class with kind 1 in a ConfigurationReader, so the
 * kind 1 instance gets the current ScreenConfiguration as its first argument. Kind 1 places a
 * BottomSheet in a full-width box and passes all constructor state on to
 * SettingsNavigationContentLambda.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.widgets.BottomSheet
import kotlinx.coroutines.CoroutineScope

/**
 * Lambda wrapper for Settings screen composables.
 */
class SettingsNavigationLambda(
    private val onBack: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val onAction: () -> Unit,
    private val visibleState: MutableState<Boolean>,
    private val stateFlag: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    kind: Int,
): Function3<Any?, Any?, Any?, Any>
{
    /**
     * Only 0 gets the wrapping branch; every other value takes the configuration branch.
     */
    private val kind = kind

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any {
        when (kind)
        {
            // Bottom sheet body: reads the screen configuration and hands it to kind 1
            0 ->
            {
                ConfigurationReader(content = SettingsNavigationLambda(onBack, coroutineScope, onAction, visibleState, stateFlag, snackbarHostState, 1))
            }
            // Sheet content laid out for the given screen configuration
            else ->
            {
                // The cast throws a ClassCastException when arg1 is not a ScreenConfiguration, so
                // every non-zero kind depends on being called with one, as the kind 0 wrapper
                // does.
                val configuration = arg1 as ScreenConfiguration
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                )
                {
                    // On Medium or larger size classes the sheet is capped at landscapeMaxWidth
                    // and centred in the full-width box; smaller screens get a plain Modifier, so
                    // the sheet sits at the box's top start.
                    BottomSheet(modifier = if (configuration.screenSize >= SizeClass.Medium)
                        {
                            Modifier
                                .widthIn(max = configuration.landscapeMaxWidth)
                                .align(Alignment.Center)
                        } else {
                            Modifier
                        }, content = SettingsNavigationContentLambda(onBack, coroutineScope, onAction, visibleState, stateFlag, snackbarHostState))
                }
            }
        }
        return Unit
    }
}
