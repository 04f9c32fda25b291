/*
 * Draws one of four parts of a focus-control screen, chosen by the section number given at
 * construction. Section 0 sets up the screen and a top-bar scaffold whose navigation icon and body
 * are further instances of this class with sections 1 and 2. Section 2 watches the activity's
 * snackbar message and hosts a slot lambda, and any other section draws the scrollable controls
 * column. The controls read texts, flags and positions from the activity and pass clicks to
 * handler objects built from the activity and an index. A local step-error state, set through the
 * step field's handler, disables most move buttons while it holds a message.
 */
package app.focus.actions

import app.common.lambda.SharedLambda
import app.compose.callbacks.ActionHandler
import app.focus.actions.ComposeSlotLambda
import app.focus.model.SegmentedValue
import app.onboarding.MultiActionHandler
import app.telescope.protocol.EnumNames
import app.ui.host.ContentHost
import app.ui.screen.ScreenSetup
import app.ui.theme.AppTypography
import app.ui.theme.LocalAppColors
import app.widgets.ButtonSize
import app.widgets.TopBarScaffold
import app.widgets.UniButtons
import app.widgets.switch
import app.widgets.textField
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity

class FocusHelperContent(private val activity: FocusHelperActivity, private val section: Int) {

    @Composable
    operator fun invoke() {
        // Only 0, 1 and 2 pick a specific part; every other value, including negative ones, falls
        // through to the controls.
        when (section) {
            0 -> Screen()
            1 -> NavigationIcon()
            2 -> Content()
            else -> Controls()
        }
    }

    @Composable
    private fun Screen() {
        ScreenSetup()
        // The navigation icon and body are drawn by new instances of this class built on each
        // recomposition, so they share nothing but the activity.
        TopBarScaffold(
            title = "Alpha Focus Control",
            navigationIcon = { FocusHelperContent(activity, 1)() },
            actions = FocusHelperSingletons.actions,
            content = { FocusHelperContent(activity, 2)() }
        )
    }

    @Composable
    private fun NavigationIcon() {
        // The click handler is remembered against the activity, so the same instance is reused
        // across recompositions until the activity changes.
        UniButtons.IconFacultative(
            drawable = 2131231119,
            onClick = remember(activity) { FocusHelperAction(activity, 5) }
        )
    }

    @Composable
    private fun Content() {
        // Remembered so the same host state lives across recompositions instead of being rebuilt
        // each time.
        val snackbarHostState = remember { SnackbarHostState() }
        val messageState = activity.snackbarMessage.observeAsState()
        val message = messageState.value
        // Keyed on the current message, so the effect restarts whenever the observed value
        // changes, including when it becomes null; the effect object itself is remembered against
        // the observed state.
        LaunchedEffect(message, remember(messageState) { SnackbarMessageEffect(messageState, snackbarHostState) })
        ContentHost { ComposeSlotLambda(activity, 7)() }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Controls() {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            // The cast to MutableState<Float> is unchecked for its type argument, so a non-Float
            // value would only fail when .value is read as a Float.
            val fallbackValue = rememberSaveable(init = remember { SharedLambda(20) }) as MutableState<Float>
            val selectedValue = rememberSaveable(init = remember { SharedLambda(17) }) as MutableState<Float>
            // Splits the selected value into the parts below 1, from 1 up to 3, and from 3 on.
            val segments = remember(selectedValue.value, fallbackValue.value) {
                // For a selected value of 2.5 this gives fallback, 2.5, 3.0 and the flags false,
                // true, false; for 0.4 it gives 0.4, 1.0, 3.0 and true, false, false. Exactly one
                // flag is true for an ordinary number, but NaN fails every comparison, so it
                // yields fallback, 1.0, 3.0 with all flags false.
                mutableStateOf(
                    SegmentedValue(
                        if (selectedValue.value < 1.0f) selectedValue.value else fallbackValue.value,
                        if (1.0f <= selectedValue.value && selectedValue.value < 3.0f) selectedValue.value else 1.0f,
                        if (3.0f <= selectedValue.value) selectedValue.value else 3.0f,
                        selectedValue.value < 1.0f,
                        1.0f <= selectedValue.value && selectedValue.value < 3.0f,
                        3.0f <= selectedValue.value
                    )
                )
            }
            // Receives both saveable states and the derived segments, which are rebuilt whenever
            // either value changes.
            ContentHost { FocusRangeContent(selectedValue, fallbackValue, segments, 0)() }

            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)) {
                // Needs both the general controls flag and the check flag to be enabled.
                UniButtons.Primary(
                    text = "Check State",
                    onClick = remember { SharedLambda(18) },
                    enabled = activity.controlsEnabled && activity.checkEnabled
                )
                Text(
                    text = activity.checkStateText.value,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 8.dp),
                    color = LocalAppColors.current.primaryText,
                    style = AppTypography.body
                )
            }
            Text(
                text = activity.statusText.value,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                color = LocalAppColors.current.accentText,
                style = AppTypography.subtitle
            )

            // Plain remember, unlike the saveable values above, so any error message is lost when
            // the composition is recreated, for example on a configuration change.
            val stepError = remember { mutableStateOf<String?>(null) }

            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)) {
                // The change handler gets the error state along with the activity; an empty string
                // is shown when there is no error, and isError follows the null check.
                textField(
                    modifier = Modifier.fillMaxWidth(0.5f),
                    value = activity.stepText.value,
                    label = "Step to do",
                    onValueChange = remember(activity) { ActionHandler(7, activity, stepError) },
                    errorText = stepError.value ?: "",
                    isError = stepError.value != null,
                    enabled = activity.controlsEnabled && activity.moveEnabled
                )

                Column(
                    modifier = Modifier.padding(start = 8.dp)
                ) {
                    Text(
                        text = "Sens du mouvement",
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally),
                        color = LocalAppColors.current.primaryText,
                        style = AppTypography.body
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Both direction buttons also stay disabled while the step field holds an
                        // error.
                        UniButtons.Primary(
                            text = "-",
                            onClick = remember(activity) { FocusHelperAction(activity, 1) },
                            modifier = Modifier.weight(1f),
                            enabled = activity.controlsEnabled && activity.moveEnabled && stepError.value == null
                        )
                        UniButtons.Primary(
                            text = "+",
                            onClick = remember(activity) { FocusHelperAction(activity, 2) },
                            modifier = Modifier.weight(1f),
                            enabled = activity.controlsEnabled && activity.moveEnabled && stepError.value == null
                        )
                    }
                }
            }

            Text(
                text = activity.resultText.value,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                color = LocalAppColors.current.secondaryText,
                style = AppTypography.subtitle
            )

            Text(
                text = activity.detailText.value,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.CenterHorizontally),
                color = LocalAppColors.current.primaryText,
                style = AppTypography.subtitle
            )

            Spacer(modifier = Modifier.height(4.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The switch shows the activity's calibration flag and is enabled by the same two
                // flags as the move controls.
                switch(
                    checked = activity.useFullCalibration.value,
                    onCheckedChange = remember(activity) { MultiActionHandler(activity, 7) },
                    enabled = activity.controlsEnabled && activity.moveEnabled
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "use Full Calibration",
                    color = LocalAppColors.current.secondaryText,
                    style = AppTypography.caption
                )
            }

            UniButtons.Default(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                label = "Switch focus type",
                onClick = remember(activity) { FocusHelperAction(activity, 3) },
                enabled = activity.controlsEnabled && activity.moveEnabled
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The focus type is converted to Byte and then to Int to index the name list, so the
            // converted value must fall within focusTypes or the lookup throws.
            Text(
                text = "Current FocusType is: ${EnumNames.focusTypes[activity.focusType.value.toByte().toInt()]}",
                color = LocalAppColors.current.secondaryText,
                style = AppTypography.caption
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Like the direction buttons, this needs both activity flags and no step error.
            UniButtons.Primary(
                text = "Focus with autofocus",
                onClick = remember(activity) { FocusHelperAction(activity, 4) },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enabled = activity.controlsEnabled && activity.moveEnabled && stepError.value == null
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The click handler here is remembered without a key, so it is created once per
            // composition and does not follow a change of activity.
            UniButtons.Primary(
                text = "Save current position",
                onClick = remember { SharedLambda(21) },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enabled = activity.controlsEnabled && activity.moveEnabled && stepError.value == null
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Enabled only by the picture flag, independent of the controls and move flags and of
            // the step error.
            UniButtons.Default(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                label = "Save current picture",
                onClick = remember(activity) { FocusHelperAction(activity, 6) },
                size = ButtonSize.SMALL,
                enabled = activity.pictureEnabled
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Enabled only when the current and saved positions differ by equality; the step error
            // is not checked here.
            UniButtons.Primary(
                text = "Return to saved position",
                onClick = remember(activity) { FocusHelperAction(activity, 7) },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enabled = activity.controlsEnabled && activity.moveEnabled && activity.currentPosition != activity.savedPosition
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Uses the same enabling rule as the previous button and differs only in the handler
            // index it passes.
            UniButtons.Primary(
                text = "Return to saved position (recalibrated)",
                onClick = remember(activity) { FocusHelperAction(activity, 0) },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                enabled = activity.controlsEnabled && activity.moveEnabled && activity.currentPosition != activity.savedPosition
            )
        }
    }
}
