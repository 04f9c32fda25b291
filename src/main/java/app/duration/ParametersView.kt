/*
 * Builds a parameter form from UniScienceStore state flows. When a main device is present, a live
 * stream preview is shown above a title and a description. Below them sit three or four
 * ScienceInputField rows, and each row sends its edits through a ParameterChangeHandler with its
 * own mode index. A remembered showSheet flag links the duration field to a modal bottom sheet:
 * focusing the field sets the flag, and dismissing the sheet clears it.
 */
package app.duration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.constellation.UniStreamView
import app.devices.DevicesStateStore
import app.modifiers.ModifierExtensions
import app.observation.EnumLabels
import app.science.UniScienceStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderParametersView(model: UniScienceStore) {
    // duration is kept as a State object rather than a delegated value because SheetContent at the
    // end receives the State itself, not a snapshot string.
    val duration = model.durationTextState.collectAsState()
    val declination by model.exposureLabelState.collectAsState()
    val declinationValue by model.durationLabelState.collectAsState()
    val slotB by model.exposureValueState.collectAsState()
    val slotA by model.rightAscensionState.collectAsState()
    val slotA2 by model.declinationState.collectAsState()
    val slotB2 by model.slotAState.collectAsState()
    val slotC by model.slotBState.collectAsState()
    val modeLabel by model.modeState.collectAsState()
    val editModeEnabled by model.autoAdvanceState.collectAsState()
    val editable by model.paramsFilledState.collectAsState()
    // editingEnabled is false only when autoAdvanceState is true and paramsFilledState is false.
    // The numeric fields pass its negation as singleLine.
    val editingEnabled = !editModeEnabled || editable
    val main = koinInject<DevicesStateStore>()
    val statePico4 by main.mainDeviceFlow.collectAsState()
    // The preview box is composed only while mainDeviceFlow holds a non-null value.
    val mainDevices = statePico4 != null
    // remember keeps the flag across recompositions, but it is not saved across configuration
    // changes such as rotation, so an open sheet closes then.
    val showSheet = remember { mutableStateOf(false) }
    // One float serves as dp padding and as the corner radius handed to ModifierExtensions.
    val standardPadding = 16f
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = standardPadding.dp)
        .padding(top = 32.dp, bottom = standardPadding.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val config = LocalConfiguration.current
        val boxWidth = config.screenWidthDp.dp
        val boxHeight = config.screenHeightDp.dp
        // The preview fits within 3/4 of the screen width and 40% of the screen height
        val widthHalf = ((3.0f * boxWidth.value) / 4.0f).dp
        val heightHalf = (0.4f * boxHeight.value).dp
        // Only the preview height is bounded. For a 400 by 800 dp screen, widthHalf is 300,
        // heightHalf is 320 and minDp is 300, so the 4:3 box is 300 dp tall and 400 dp wide.
        val minDp = minOf(widthHalf, heightHalf)
        if (mainDevices) {
            // The inner modifier centers the box and fixes its height to minDp. Because
            // aspectRatio matches the height constraint first, the width is derived from that
            // height. The result is clipped and then bordered with a 1 dp line at 30% alpha.
            Box(
                modifier = ModifierExtensions.roundedBorder(
                    standardPadding,
                    ModifierExtensions.roundedClip(
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .height(minDp)
                            .aspectRatio(1.3333334f, true),
                        standardPadding
                    ),
                    1.0f.dp,
                    AppColors.textSecondary.copy(alpha = 0.3f)
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // Both zoom callbacks discard what they receive, and scale stays at 1.
                UniStreamView(
                    modifier = Modifier.fillMaxSize(),
                    onZoomChanged = { _, _ -> },
                    onZoomMinCalculated = { },
                    scale = 1.0f
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.duration_science_title),
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.TitleH2),
                textAlign = TextAlign.Center
            )
            EnumLabels.addVerticalSpacer(8f, Modifier)
            Text(
                text = stringResource(R.string.duration_parameter_description),
                color = AppColors.textSecondary,
                style = UniTypography.textStyle(TextRole.BodySecondary),
                textAlign = TextAlign.Center
            )
        }
        ScienceInputField(
            label = stringResource(R.string.duration_exposure),
            value = duration.value,
            onValueChange = remember(model) { ParameterChangeHandler(model, 0) },
            errorText = slotA,
            placeholder = "0h 1m 0s",
            singleLine = !editable,
            onFocus = if (!editable) ({ showSheet.value = true }) else null
        )
        ScienceInputField(
            label = stringResource(R.string.duration_right_ascension),
            value = declination,
            onValueChange = remember(model) { ParameterChangeHandler(model, 1) },
            errorText = slotA2,
            placeholder = "4000",
            singleLine = !editingEnabled,
            supportingText = stringResource(R.string.placeholder_declination),
            keyboardType = KeyboardType.Number
        )
        // The third numeric field is composed only for modeState values with ordinal 1 or 4. For
        // any other mode the form has three fields.
        if (modeLabel.ordinal == 1 || modeLabel.ordinal == 4) {
            ScienceInputField(
                label = stringResource(R.string.duration_declination),
                value = declinationValue,
                onValueChange = remember(model) { ParameterChangeHandler(model, 2) },
                errorText = slotB2,
                placeholder = "4000",
                singleLine = !editingEnabled,
                supportingText = stringResource(R.string.placeholder_declination),
                keyboardType = KeyboardType.Number
            )
        }
        ScienceInputField(
            label = stringResource(R.string.exposure_duration),
            value = slotB,
            onValueChange = remember(model) { ParameterChangeHandler(model, 3) },
            errorText = slotC,
            placeholder = "30",
            singleLine = !editingEnabled,
            supportingText = stringResource(R.string.exposure_placeholder_time),
            keyboardType = KeyboardType.Number
        )
    }
    // The sheet sits outside the Column, so it is not laid out as a form row. It stays only while
    // showSheet is true.
    if (showSheet.value) {
        // Passing true skips the partially expanded state, so the sheet opens fully expanded.
        val sheetState = rememberModalBottomSheetState(true)
        ModalBottomSheet(
            onDismissRequest = { showSheet.value = false },
            sheetState = sheetState,
            dragHandle = null,
            content = SheetContent(model, duration, showSheet, 0),
            containerColor = Color.Transparent
        )
    }
}
