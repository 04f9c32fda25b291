/*
 * Renders the body of a sheet that collects a single text code and reports it through onSubmit,
 * with a separate cancel action. Typed text lives in one remembered state that the outlined field
 * writes on every change. Both the keyboard Done action and the primary button read that state and
 * call onSubmit only when it is not blank. loadState feeds the button directly and also sets a
 * disabled flag that locks the field and the cancel text. Focus is requested once so the keyboard
 * can open on entry.
 */
package app.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.ButtonDefault
import ui.buttons.LoadState

@Composable
fun UniBottomSheetTakeControl(onSubmit: (String) -> Unit, onCancel: () -> Unit, modifier: Modifier = Modifier.Companion, loadState: LoadState?) {
    // Holds the current code across recompositions and starts empty, so neither submit path fires
    // until the user enters something other than whitespace.
    var code = remember { mutableStateOf("") }
    // The same requester is attached to the text field's modifier below and used by the effect, so
    // the effect can only move focus because that modifier is in place.
    val focusRequester = remember { FocusRequester() }
    // Uses identity checks on the two states, so a null loadState or any other state leaves the
    // sheet editable; for example, Loading gives true and null gives false.
    val isDisabled = loadState === LoadState.Loading || loadState === LoadState.Success

    // Auto-focus code field when sheet opens
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the sheet enters composition, not on every
        // recomposition. It runs after the composition that attaches the requester.
        focusRequester.requestFocus()
    }

    // Stacks the small centered bar, title, subtitle, input group and buttons from top to bottom
    // in that order.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Companion.Start) {
        val handleBase = Modifier.Companion
        val handleTopPadded = handleBase.padding(top = CardDimens.Max)
        val handleBottomPadded = handleTopPadded.padding(bottom = CardDimens.Radius)
        val handleModifier = handleBottomPadded.align(Alignment.Companion.CenterHorizontally)
        // A short rounded bar; align works here only because this call sits inside the Column
        // scope.
        Box(modifier = handleModifier.width(CardDimens.VerticalPadding).height(CardDimens.Width).clip(RoundedCornerShape(CardDimens.Elevation)).background(AppColors.u))
        val title = stringResource(2131888633)
        val monoH3 = UniTypography.textStyle(TextRole.BodyPrimary)
        val text = AppColors.r
        val titleBase = Modifier.Companion
        Text(text = title, modifier = titleBase.fillMaxWidth().padding(horizontal = CardDimens.Divider).padding(top = CardDimens.TitleTopPadding), color = text, textAlign = TextAlign.Start, style = monoH3)
        val subtitle = stringResource(2131888630)
        val monoCaption = UniTypography.textStyle(TextRole.BodyCaption)
        val text2 = AppColors.s
        val subtitleBase = Modifier.Companion
        Text(
            text = subtitle,
            modifier = subtitleBase.fillMaxWidth().padding(horizontal = CardDimens.Divider).padding(
                top = CardDimens.Wide
            ).padding(
                bottom = CardDimens.Icon
            ),
            color = text2,
            textAlign = TextAlign.Start,
            style = monoCaption
        )
        // Uses the same horizontal padding as the title and subtitle so the input group lines up
        // with them.
        val codeColumnModifier = Modifier.Companion.fillMaxWidth().padding(
            horizontal = CardDimens.Divider
        ).padding(
            bottom = CardDimens.Gap
        )
        Column(modifier = codeColumnModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Companion.Start) {
            val hint = stringResource(2131888632)
            val monoCaption2 = UniTypography.textStyle(TextRole.BodySecondary)
            val inputText = text2
            val hintBase = Modifier.Companion
            val hintModifier = hintBase.padding(bottom = CardDimens.Shadow)
            Text(text = hint, modifier = hintModifier, color = inputText, style = monoCaption2)
            // Read from state on each composition so the field shows the latest text written by
            // onValueChange.
            val value = code.value
            // Takes the raw number of a Dp dimension and reuses it as sp, so a value of N dp
            // becomes an N sp font size.
            val inputTextStyle = TextStyle(
                color = AppColors.r,
                fontSize = CardDimens.Outer.value.sp
            )
            // Every border colour is transparent and the container colour is the same in all three
            // states, so the field is drawn only by its fill and looks the same when disabled.
            val inputColors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = AppColors.c,
                unfocusedContainerColor = AppColors.c,
                disabledContainerColor = AppColors.c,
                cursorColor = AppColors.r,
                focusedBorderColor = Color.Transparent,
                unfocusedBorderColor = Color.Transparent,
                disabledBorderColor = Color.Transparent
            )
            // Characters capitalization is only a hint to the soft keyboard; this code never
            // uppercases the stored value itself.
            val keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            )
            // Repeats the button's guard, so pressing Done with an empty or whitespace-only code,
            // such as "   ", does nothing.
            val keyboardActions = KeyboardActions(onDone = {
                if (code.value.isNotBlank()) {
                    onSubmit(code.value)
                }
            })
            val fieldBase = Modifier.Companion
            val fieldModifier = fieldBase.fillMaxWidth().heightIn(min = CardDimens.Inner).focusRequester(focusRequester)
            // Each edit replaces the whole stored string. While isDisabled is true the field is
            // not enabled, so the code cannot change during Loading or Success.
            OutlinedTextField(
                value = value,
                onValueChange = { code.value = it },
                modifier = fieldModifier,
                enabled = !isDisabled,
                textStyle = inputTextStyle,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true,
                shape = RoundedCornerShape(CardDimens.FieldCornerRadius),
                colors = inputColors
            )
            val helper = stringResource(2131888631)
            val monoCaption3 = UniTypography.textStyle(TextRole.BodyCaption)
            val subtitleColor = text2
            val helperBase = Modifier.Companion
            val helperModifier = helperBase.padding(top = CardDimens.Scale)
            Text(text = helper, modifier = helperModifier, color = subtitleColor, style = monoCaption3)
        }
        val buttonsColumnModifier = Modifier.Companion.fillMaxWidth().padding(horizontal = CardDimens.Divider).padding(bottom = CardDimens.ButtonsBottomPadding)
        Column(modifier = buttonsColumnModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Companion.CenterHorizontally) {
            // The blank check lives in this click handler; loadState is passed through unchanged,
            // so how the button itself looks or reacts in each state is decided by ButtonDefault.
            ButtonDefault(title = stringResource(2131888629), onClick = {
                if (code.value.isNotBlank()) {
                    onSubmit(code.value)
                }
            }, state = loadState, height = CardDimens.Inner)
            Spacer(modifier = Modifier.Companion.height(CardDimens.SpacerHeight))
            val cancelText = stringResource(2131886405)
            val monoSmall = UniTypography.textStyle(TextRole.BodySecondary)
            // When disabled, the cancel text takes the same colour as the bar at the top instead
            // of the subtitle colour.
            val textColor = if (isDisabled) AppColors.u else text2
            val cancelBase = Modifier.Companion
            // When disabled, no clickable modifier is attached at all, so taps on the cancel text
            // do nothing. When enabled, indication is null, so a tap shows no ripple.
            val cancelModifier = if (!isDisabled) {
                val interactionSource = remember { MutableInteractionSource() }
                cancelBase.clickable(interactionSource = interactionSource, indication = null, onClick = onCancel)
            } else {
                cancelBase
            }
            // Chaining onto the empty Companion modifier leaves just cancelModifier.
            Text(text = cancelText, modifier = Modifier.Companion.then(cancelModifier), color = textColor, style = monoSmall)
        }
    }
}
