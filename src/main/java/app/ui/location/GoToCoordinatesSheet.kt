/*
 * Lays out a sheet for entering a latitude and a longitude and jumping to them. The caller owns
 * the text, parsed values and error messages, held in MutableState objects. Edits to each field go
 * to a remembered CoordinateTextHandler, which gets that field's text, error and parsed-value
 * states together with the messages to show. The sheet reads these states to draw and submit but
 * never writes them itself. Latitude's Next key moves focus to the longitude field through the
 * shared FocusRequester. Longitude's Done key or the button clears focus and hands the parsed
 * pair, latitude first, to onSubmit.
 */
package app.ui.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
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
import app.R
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.modifiers.withRoundedCorners

/**
 * All inputs are constructor vals, including the validity flags and messages computed by the
 * caller. A change to any of them therefore reaches the layout only through a new instance.
 */
internal class GoToCoordinatesSheet(
    private val isLatValid: Boolean,
    private val invalidNumberMessage: String,
    private val latitudeRangeMessage: String,
    private val isLonValid: Boolean,
    private val focusRequester: FocusRequester,
    private val longitudeRangeMessage: String,
    private val enabled: Boolean,
    private val focusManager: FocusManager,
    private val onSubmit: Function2<Any?, Any?, Any?>,
    private val latitudeText: MutableState<String>,
    private val latitudeError: MutableState<String?>,
    private val latitudeState: MutableState<Double?>,
    private val longitudeText: MutableState<String>,
    private val longitudeError: MutableState<String?>,
    private val longitudeState: MutableState<Double?>
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {

        // The 20dp spacing applies between every pair of children, including the weighted spacer
        // and the button that follow.
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = stringResource(R.string.goto_coordinates_title), color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.TitleH3))

            Text(
                text = stringResource(R.string.goto_coordinates_description), color = AppColors.textSecondary,
                style = UniTypography.textStyle(TextRole.BodyCaption))

            GoToCoordinateField(
                label = stringResource(R.string.coordinates_latitude),
                hint = "-90 to 90",
                placeholder = "48.8566",
                value = latitudeText.value,
                error = latitudeError.value,
                isValid = isLatValid,

                imeAction = ImeAction.Next,
                onValueChange = remember(invalidNumberMessage, latitudeRangeMessage) {
                    // remember is keyed only on the two message strings, so a new handler is built
                    // only when one of them changes. The state objects are captured at the first
                    // build and are not keys.
                    CoordinateTextHandler(
                        invalidNumberMessage, latitudeRangeMessage,
                        latitudeText, latitudeError, latitudeState, 2
                    )
                },
                onImeAction = { focusRequester.requestFocus() }
            )

            // This field receives the FocusRequester that latitude's Next action requests, which
            // is how focus lands here.
            GoToCoordinateField(
                label = stringResource(R.string.coordinates_longitude),
                hint = "-180 to 180",
                placeholder = "2.3522",
                value = longitudeText.value,
                error = longitudeError.value,
                isValid = isLonValid,
                imeAction = ImeAction.Done,
                focusRequester = focusRequester,
                onValueChange = remember(invalidNumberMessage, longitudeRangeMessage) {
                    // Same keying as the latitude handler, using the longitude message and
                    // longitude states.
                    CoordinateTextHandler(
                        invalidNumberMessage, longitudeRangeMessage,
                        longitudeText, longitudeError, longitudeState, 3
                    )
                },
                onImeAction = {

                    if (enabled &&
                        latitudeState.value != null &&
                        longitudeState.value != null
                    ) {
                        // Done submits only when enabled and both parsed values exist. Example:
                        // latitude 48.8566 with an empty longitude calls nothing and leaves focus
                        // where it is.
                        focusManager.clearFocus()

                        onSubmit.invoke(latitudeState.value!!, longitudeState.value!!)
                    }
                }
            )

            // Inside the Column, this weighted spacer takes any leftover height, pushing the
            // button toward the bottom when the sheet is taller than its content.
            Spacer(Modifier.weight(1f))

            // Colour and clickability both follow enabled. When it is false, the plain Modifier
            // adds no click handling, so taps do nothing.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .withRoundedCorners(24)
                    .background(if (enabled) AppColors.accent else AppColors.buttonDisabled)
                    .then(
                        if (enabled) Modifier.clickable {

                            focusManager.clearFocus()

                            // Unlike the Done path, this click does not recheck the parsed values.
                            // It relies on enabled being true only when both are non-null.
                            onSubmit.invoke(latitudeState.value!!, longitudeState.value!!)

                        } else Modifier
                    ),
                contentAlignment = Alignment.Center
            ) {

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon tint and label colour switch together: white on the accent
                    // background, and the secondary text colour on the disabled one.
                    Icon(
                        androidx.compose.material.icons.Icons.Default.MyLocation,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = if (enabled) Color.White else AppColors.textSecondary
                    )
                    Text(

                        text = stringResource(R.string.goto_coordinates_locate),
                        color = if (enabled) Color.White else AppColors.textSecondary,
                        style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium)
                    )
                }
            }

            // Space below the button adds up to 56dp: 20dp of arrangement spacing, this 16dp
            // spacer, and the Column's 20dp bottom padding.
            Spacer(Modifier.height(16.dp))
        }
    }
}
