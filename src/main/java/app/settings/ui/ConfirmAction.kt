/*
 * Shows the confirmation screen for taking master, where the user enters a password and either
 * confirms or cancels. TakeMasterScreen reads the text, the two flags and the master-taken event
 * from MasterTakenViewModel and draws a title, a prompt, a password field and a Cancel/Confirm
 * row. flagTwo controls both the Confirm button's enabled state and the keyboard Done handler, and
 * flagOne marks the field as in error. When the view model emits a new master-taken event, a
 * coroutine passes it on to onTakeMasterEvent or onBack.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.contextmenu.internal.ComposeMeasureHelper
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.callbacks.ActionHandler
import app.compose.lambda.SwitchLambda
import app.valrevik.MasterTakenViewModel
import app.observation.EnumLabels
import app.onboarding.MultiActionHandler
import app.onboarding2.OneShot
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import app.widgets.textField

public object ConfirmAction {
    @Composable
    public fun TakeMasterScreen(
        viewModel: MasterTakenViewModel = viewModel(),
        onTakeMasterEvent: (OCAControl) -> Unit,
        onBack: () -> Unit
    ) {
        val mastertakenviewmodel = viewModel;
        var flagTwo = mastertakenviewmodel.getFlagTwo();
        var flagOne = mastertakenviewmodel.getFlagOne();
        // observeAsState starts from the LiveData's current value, which may be null, and
        // recomposes the screen on each later emission.
        var masterTakenEventState: State<OneShot<OCAControl>?> =
            mastertakenviewmodel.getMasterTakenEvent()
                .observeAsState();
        val masterTakenEvent = masterTakenEventState.value;
        // The effect is keyed on the event object, so each new OneShot instance cancels the
        // running coroutine and starts a fresh one. The State itself is passed rather than the
        // snapshot, so the coroutine can read the latest value.
        LaunchedEffect(masterTakenEvent) {
            ObserveMasterTakenCoroutine(masterTakenEventState, onTakeMasterEvent, onBack);
        };

        var text = mastertakenviewmodel.getText();
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.take_master_dialog_title),
                    color = UniTheme.getCurrentColorScheme().getTextColor(),
                    style = AppTypography.title
                );
                EnumLabels.addVerticalSpacer(4.0f, Modifier)
                Text(
                    text = stringResource(R.string.take_master_prompt),
                    color = UniTheme.getCurrentColorScheme().getTextColor(),
                    style = AppTypography.body
                )
                EnumLabels.addVerticalSpacer(8.0f, Modifier)
                var label = stringResource(R.string.deviceswipe_list_subtitle);
                var value = text.value;
                // Handles changes to the field's value. The selector 12 is passed as it stands.
                var function0 = ActionHandler(mastertakenviewmodel, 12);
                var placeholder = stringResource(R.string.deviceswipe_details_field_master_password);
                var trailingIcon: (() -> Unit)? = null;
                var leadingIcon: (() -> Unit)? = null;
                var keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
                // Done on the keyboard goes to a handler that is given flagTwo, the same state
                // that enables the Confirm button.
                var keyboardActions =
                    KeyboardActions(onDone = MultiActionHandler(9, mastertakenviewmodel, flagTwo))
                // Read during composition, so a change to flagOne recomposes the field with its
                // error styling on or off.
                var isError = flagOne.value;
                // Arguments are positional, so reordering them hands values to the wrong
                // parameters without any compile error when their types match.
                textField(
                    null,
                    value,
                    label,
                    function0,
                    placeholder,
                    false,
                    trailingIcon,
                    leadingIcon,
                    keyboardOptions,
                    keyboardActions,
                    false,
                    0,
                    isError,
                    null,
                    null
                );
                Spacer(modifier = Modifier.height(8.dp))
                // align(Alignment.End) comes from the Column scope and pushes the button row to
                // the trailing edge, while its children stay in order.
                Row(
                    modifier = Modifier.align(Alignment.End),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel calls onBack directly and does not go through the view model.
                    UniButtons.Facultative(
                        label = stringResource(R.string.add_allowed_button_cancel),
                        function = onBack
                    );
                    ComposeMeasureHelper.addHorizontalSpacer(8.0f, Modifier)
                    // Confirm uses SwitchLambda with selector 9, the same number
                    // MultiActionHandler gets for keyboard Done.
                    UniButtons.Primary(
                        label = stringResource(R.string.take_master_button_confirm),
                        function = SwitchLambda(mastertakenviewmodel, 9),
                        enabled = flagTwo.value
                    );
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
