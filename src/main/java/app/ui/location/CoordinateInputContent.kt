/*
 * Lays out a coordinate entry panel: a caption, a latitude field, a longitude field and a confirm
 * button. Each field reads its shown text, error, editing flag and slider value from shared
 * states. Typed text goes back through a CoordinateTextHandler, and picked values go through a
 * CoordinateChangeHandler. Confirming from the button, or from the longitude field's Done action,
 * clears focus and tells onConfirm which coordinates have no parsed number.
 */
package app.ui.location

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import observation.ui.components.FocusRequestAction
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import ui.ModifierExtensions

/**
 * The caller owns every state passed in. This composable reads those states and writes them
 * through its handlers, so the caller sees typed values as they change.
 */
class CoordinateInputContent(
    val latitudeFocusRequester: FocusRequester,
    val invalidFormatMessage: String,
    val latitudeRangeMessage: String,
    val longitudeFocusRequester: FocusRequester,
    val longitudeRangeMessage: String,
    val selected: Boolean,
    val focusManager: FocusManager,
    val onConfirm: Function2<Boolean, Boolean, Unit>,
    val latitudeText: MutableState<String>,
    val latitudeError: MutableState<String?>,
    val latitudeNumber: MutableState<Double?>,
    val latitudeEditing: MutableState<Boolean>,
    val latitudeSliderValue: MutableState<Double?>,
    val longitudeText: MutableState<String>,
    val longitudeError: MutableState<String?>,
    val longitudeNumber: MutableState<Double?>,
    val longitudeEditing: MutableState<Boolean>,
    val longitudeSliderValue: MutableState<Double?>,
    val confirmState: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Column {
            HorizontalDivider(thickness = 1.dp, color = Color.Black)
            Column(
                modifier = Modifier.padding(16.dp, 20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = stringResource(2131887422),
                    color = AppColors.mutedContent,
                    style = AppTypography.textStyle(TextRole.BodyCaption)
                )
                // The change handler gets the error state as its third state, so a picked latitude
                // also clears a typed-text error. The lambdas remembered without keys keep the
                // states and requesters from the first composition.
                CoordinateInputField(
                    stringResource(2131887433),
                    "-90 to 90",
                    "48.8566",
                    latitudeText.value,
                    latitudeError.value,
                    latitudeText.value.length > 0 && latitudeError.value == null && latitudeNumber.value != null,
                    latitudeEditing.value,
                    latitudeSliderValue.value,
                    latitudeFocusRequester,
                    ImeAction.Next,
                    remember(invalidFormatMessage, latitudeRangeMessage) {
                        // This is keyed on the messages, so a rebuilt handler reports errors with
                        // the current strings.
                        CoordinateTextHandler(invalidFormatMessage, latitudeRangeMessage, latitudeText, latitudeError, latitudeNumber, 0)
                    },
                    remember { { editing: Boolean -> latitudeEditing.value = editing } },
                    remember { FocusRequestAction(longitudeFocusRequester, 2) },
                    remember { CoordinateChangeHandler(latitudeText, latitudeNumber, latitudeError, 0) }
                )
                CoordinateInputField(
                    stringResource(2131887434),
                    "-180 to 180",
                    "2.3522",
                    longitudeText.value,
                    longitudeError.value,
                    longitudeText.value.length > 0 && longitudeError.value == null && longitudeNumber.value != null,
                    longitudeEditing.value,
                    longitudeSliderValue.value,
                    longitudeFocusRequester,
                    ImeAction.Done,
                    remember(invalidFormatMessage, longitudeRangeMessage) {
                        // Mode 1 checks the -180..180 range.
                        CoordinateTextHandler(invalidFormatMessage, longitudeRangeMessage, longitudeText, longitudeError, longitudeNumber, 1)
                    },
                    remember { { editing: Boolean -> longitudeEditing.value = editing } },
                    remember(selected, focusManager, onConfirm) {
                        {
                            // Done always clears focus but confirms only when selected, passing
                            // true for each coordinate whose number is null. Unlike the button, it
                            // does not set confirmState.
                            focusManager.clearFocus()
                            if (selected) {
                                // Example: a parsed latitude and an empty longitude call
                                // onConfirm(false, true).
                                onConfirm.invoke(latitudeNumber.value == null, longitudeNumber.value == null)
                            }
                        }
                    },
                    remember { CoordinateChangeHandler(longitudeText, longitudeNumber, longitudeError, 1) }
                )
                // A corner radius of 22 on a box 44 dp tall rounds the ends fully.
                val buttonModifier = ModifierExtensions.roundCorners(Modifier.fillMaxWidth().height(44.dp), 22)
                    .background(if (selected) AppColors.accent else AppColors.disabledBackground)
                // The button is clickable only when selected. Otherwise the plain Modifier leaves
                // it inert, and only its colours show the difference.
                val clickModifier = if (selected) {
                    // selected is not a key because this branch only composes while selected. The
                    // lambda still sees the latest numbers because it reads the states at click
                    // time.
                    val onClick = remember(focusManager, onConfirm) {
                        {
                            focusManager.clearFocus()
                            onConfirm.invoke(latitudeNumber.value == null, longitudeNumber.value == null)
                            // confirmState becomes true only after onConfirm has returned.
                            confirmState.value = true
                        }
                    }
                    Modifier.clickable(onClick = onClick)
                } else {
                    Modifier
                }
                Box(
                    modifier = buttonModifier.then(clickModifier),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The description is null because the label next to the icon carries the
                        // meaning.
                        Icon(
                            Icons.Filled.CheckCircle,
                            null,
                            Modifier.size(16.dp),
                            if (selected) Color.White else AppColors.mutedContent
                        )
                        Text(
                            text = stringResource(2131887418),
                            color = if (selected) Color.White else AppColors.mutedContent,
                            style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium)
                        )
                    }
                }
            }
        }
    }
}
