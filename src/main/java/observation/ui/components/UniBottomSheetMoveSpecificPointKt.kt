/*
 * Builds the sheet content where a user picks a coordinate mode, enters two values for it and
 * sends them through onGo. UniBottomSheetMoveSpecificPoint owns all the state. For each mode it
 * keeps each field's raw text and its parsed Double, and it recomputes canGo from the active
 * mode's parsed pair on every recomposition. CoordinateModePicker only reports taps through
 * onSelect, which rewrites mode and swaps the fields shown. DialPickerButton opens a nested modal
 * sheet, and the text picked there is written back into the matching text state.
 */
package observation.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.observation.CoordinateMode
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/**
 * Sheet body for entering a target. onGo receives the active mode plus its two values in field
 * order: (ra, dec) for RaDec and (alt, az) for DradaBex.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniBottomSheetMoveSpecificPoint(
    onGo: (CoordinateMode, Double, Double) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Mode starts at RaDec each time the sheet enters composition. Switching modes leaves the
    // other mode's texts and values in place, so switching back shows what was typed before.
    var mode by remember { mutableStateOf(CoordinateMode.RaDec) }
    // Raw text and parsed value are separate states. UniCoordinateTextField receives both and
    // reports each through its own setter, and only the parsed value decides canGo.
    var raText by remember { mutableStateOf("") }
    var decText by remember { mutableStateOf("") }
    var ra by remember { mutableStateOf<Double?>(null) }
    var dec by remember { mutableStateOf<Double?>(null) }
    var altText by remember { mutableStateOf("") }
    var azText by remember { mutableStateOf("") }
    var alt by remember { mutableStateOf<Double?>(null) }
    var az by remember { mutableStateOf<Double?>(null) }
    // Flags for the nested dial sheets. Each is set by its DialPickerButton and cleared by
    // confirm, cancel or dismiss.
    var showRaDial by remember { mutableStateOf(false) }
    var showDecDial by remember { mutableStateOf(false) }
    // One pair of focus requesters serves both modes. The first field of whichever mode is shown
    // takes firstFieldFocus, and its Next action moves focus to the second field.
    val firstFieldFocus = remember { FocusRequester() }
    val secondFieldFocus = remember { FocusRequester() }

    // Both coordinates of the current mode must be parsed before the target can be sent
    val canGo = when (mode) {
        // Example: with ra parsed but dec still null, this gives false, so the Go button stays
        // gray and the keyboard Go action does nothing.
        CoordinateMode.RaDec -> ra != null && dec != null
        CoordinateMode.DradaBex -> alt != null && az != null
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp))
            .background(AppColors.backgroundSheet)
            .padding(top = 16.dp, bottom = 16.dp)
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(
                text = context.getString(R.string.coord_move_title),
                color = AppColors.textPrimary,
                style = UniTypography.styleFor(TextRole.BodyPrimary)
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = context.getString(R.string.coord_mode_hint),
                color = AppColors.textSecondary,
                style = UniTypography.styleFor(TextRole.BodyCaption)
            )
        }
        Spacer(Modifier.height(16.dp))
        CoordinateModePicker(
            selected = mode,
            onSelect = { mode = it },
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        Spacer(Modifier.height(16.dp))
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            when (mode) {
                CoordinateMode.RaDec -> {
                    // Bottom alignment lines the dial button up with the bottom edge of the field
                    // beside it.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // Arguments are positional: text, text setter, parsed value, value setter,
                        // field kind, IME action, focus requester, IME action callback, modifier.
                        // weight(1f) lets the field take the row width left over after the 48 dp
                        // dial button.
                        UniCoordinateTextField(
                            raText,
                            { raText = it },
                            ra,
                            { ra = it },
                            ComposeCallback.RIGHT_ASCENSION,
                            ImeAction.Next,
                            firstFieldFocus,
                            { secondFieldFocus.requestFocus() },
                            Modifier.weight(1f)
                        )
                        DialPickerButton(onClick = { showRaDial = true })
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // The Go action checks canGo before the !! assertions run. Pressing Go on
                        // the keyboard with an empty or unparsed field therefore sends nothing.
                        UniCoordinateTextField(
                            decText,
                            { decText = it },
                            dec,
                            { dec = it },
                            ComposeCallback.DECLINATION,
                            ImeAction.Go,
                            secondFieldFocus,
                            { if (canGo) onGo(CoordinateMode.RaDec, ra!!, dec!!) },
                            Modifier.weight(1f)
                        )
                        DialPickerButton(onClick = { showDecDial = true })
                    }
                }
                CoordinateMode.DradaBex -> {
                    // This mode has no dial buttons and no Row, so its fields get no weight
                    // modifier.
                    UniCoordinateTextField(
                        altText,
                        { altText = it },
                        alt,
                        { alt = it },
                        ComposeCallback.LATITUDE,
                        ImeAction.Next,
                        firstFieldFocus,
                        { secondFieldFocus.requestFocus() }
                    )
                    // Passes alt first and az second, matching the order stated in the onGo
                    // contract.
                    UniCoordinateTextField(
                        azText,
                        { azText = it },
                        az,
                        { az = it },
                        ComposeCallback.LONGITUDE,
                        ImeAction.Go,
                        secondFieldFocus,
                        { if (canGo) onGo(CoordinateMode.DradaBex, alt!!, az!!) }
                    )
                }
            }
        }
        Spacer(Modifier.height(24.dp))
        // The sheet state is remembered inside the if. It is created each time the dial opens and
        // discarded when showRaDial turns false, and skipPartiallyExpanded makes the sheet open
        // fully expanded.
        if (showRaDial) {
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            ModalBottomSheet(
                onDismissRequest = { showRaDial = false },
                sheetState = sheetState,
                containerColor = AppColors.backgroundSheet
            ) {
                // Confirming writes only raText and closes the dial. ra is not set here and
                // changes only through the text field's value callback.
                UniRAPickerSheet(raText, {
                    raText = it
                    showRaDial = false
                }, { showRaDial = false })
            }
        }
        if (showDecDial) {
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            ModalBottomSheet(
                onDismissRequest = { showDecDial = false },
                sheetState = sheetState,
                containerColor = AppColors.backgroundSheet
            ) {
                // Declination follows the same pattern: the picked text replaces decText, and
                // dismiss or cancel only clears showDecDial.
                DecPickerSheet(decText, {
                    decText = it
                    showDecDial = false
                }, { showDecDial = false })
            }
        }
        // The disabled look comes from half alpha together with the gray background. Because
        // clickable is added only when canGo is true, a disabled button has no click handling or
        // ripple at all.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(48.dp)
                .alpha(if (canGo) 1.0f else 0.5f)
                .clip(RoundedCornerShape(12.dp))
                .background(if (canGo) AppColors.primary else AppColors.gray)
                .then(
                    if (canGo) {
                        // The !! assertions rely on canGo having found both values of the active
                        // mode non-null when this modifier was built. mode is read at tap time to
                        // pick which pair to send.
                        Modifier.clickable {
                            when (mode) {
                                CoordinateMode.RaDec -> onGo(mode, ra!!, dec!!)
                                CoordinateMode.DradaBex -> onGo(mode, alt!!, az!!)
                            }
                        }
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = context.getString(R.string.coord_go),
                color = AppColors.textPrimary,
                style = UniTypography.styleFor(TextRole.BodyPrimary)
            )
        }
    }
}

/**
 * Segmented control with one equal-width segment per CoordinateMode entry. It holds no state and
 * only reports taps through onSelect; tapping the segment already selected calls onSelect with the
 * same value.
 */
@Composable
fun CoordinateModePicker(
    selected: CoordinateMode,
    onSelect: (CoordinateMode) -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppColors.backgroundCard)
            .padding(4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // One segment per enum entry. The exhaustive when below means a new CoordinateMode entry
        // will not compile until it has a label.
        CoordinateMode.entries.forEach { item ->
            val isSelected = item == selected
            // One animation state is created per entry, in entry order, inside the loop. When
            // selected changes, the highlight fades between segments over 200 ms.
            val background = animateColorAsState(
                targetValue = if (isSelected) AppColors.highlight else Color.Transparent,
                animationSpec = tween(200),
                label = "modeBg"
            )
            // clip comes before background and clickable, so both the fill and the ripple keep the
            // rounded corners. padding comes after clickable, which keeps the vertical padding
            // inside the touch area.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(background.value)
                    .clickable { onSelect(item) }
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                val label = when (item) {
                    CoordinateMode.RaDec -> context.getString(R.string.coord_mode_radec)
                    CoordinateMode.DradaBex -> context.getString(R.string.coord_mode_dradabex)
                }
                // Unselected segments use the secondary text color, so selection shows in both the
                // background and the label color.
                Text(
                    text = label,
                    color = if (isSelected) AppColors.textPrimary else AppColors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = UniTypography.styleFor(TextRole.BodySecondary)
                )
            }
        }
    }
}

/**
 * Square 48 dp icon button with a rounded, half-transparent gray outline. It keeps no state and
 * forwards taps to onClick.
 */
@Composable
fun DialPickerButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    IconButton(
        onClick = onClick,
        modifier = modifier
            .size(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(0.5.dp, AppColors.gray.copy(alpha = 0.5f), RoundedCornerShape(8.dp))
            .background(AppColors.backgroundCard)
    ) {
        Icon(
            painter = painterResource(R.drawable.uni_ic_dial),
            contentDescription = null,
            tint = AppColors.textPrimary
        )
    }
}
