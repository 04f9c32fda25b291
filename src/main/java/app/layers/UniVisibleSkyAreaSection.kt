/*
 * Builds a settings section for the visible sky area: a toggle on top, with environment pills and
 * sky-window controls below it. UniVisibleSkyAreaSection uses the mode and the enabled flag to
 * decide whether that content is animated in and out or stays shown but dimmed. ContentSection
 * stacks EnvironmentSection, a hairline rule and UniSkyWindowControls, and blocks presses while
 * disabled. EnvironmentSection turns taps on three pills into string values for its callback.
 * Selection, window and enabled all arrive as parameters, and changes go back up only through the
 * callbacks.
 */
package app.layers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.data.geo.SkyWindow
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui3.SkyWindowToggleCell
import app.ui3.UniSkyWindowControls

@Composable
fun ContentSection(
    enabled: Boolean,
    title: String,
    skyArea: SkyWindow,
    primaryAction: Function1<String, Unit>,
    secondaryAction: Function1<SkyWindow, Unit>,
    alpha: Float,
    width: Float?,
    height: Float?,
    spacing: Float,
    showDivider: Boolean
) {
    // While disabled, pointer input is swallowed so the controls can't be used
    val materiaPointerModifier = if (!enabled) {
        // Keyed on Unit, so recomposition does not restart this handler. It is removed only when
        // enabled becomes true and the modifier is swapped for a plain Modifier.
        Modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    // The Initial pass reaches this Column before its children, so changes
                    // consumed here are already consumed when the child controls see them.
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    event.changes.forEach { pointer ->
                        if (pointer.pressed || pointer.previousPressed) {
                            pointer.consume()
                        }
                    }
                }
            }
        }
    } else Modifier

    // Alpha only changes how the content looks. Blocking input depends on the separate pointer
    // modifier, so a dimmed section is still usable if enabled is true.
    Column(
        modifier = Modifier.alpha(alpha).then(materiaPointerModifier),
        verticalArrangement = Arrangement.spacedBy(UiDimens.DefaultPadding.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title parameter holds the selected environment string, and EnvironmentSection
        // compares it against each pill's value.
        EnvironmentSection(enabled, title, primaryAction, showDivider)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(UiDimens.HairlineWidth.dp)
                .background(AppColors.surface)
        )
        // width, height and spacing are passed through as minValueEnd, maxValueStart and
        // pickerHeight. showDivider also sets showCaption here, in addition to the warning text in
        // EnvironmentSection.
        UniSkyWindowControls(
            skyWindow = skyArea,
            canEditOrientation = enabled,
            modifier = Modifier,
            onModeSelected = secondaryAction,
            minValueEnd = width,
            maxValueStart = height,
            pickerHeight = spacing,
            showCaption = showDivider
        )
    }
}

@Composable
fun EnvironmentSection(
    enabled: Boolean,
    selection: String,
    onChange: Function1<String, Unit>,
    showDivider: Boolean
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(UiDimens.SmallPadding.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.label_visible_environment_body),
            color = AppColors.secondaryText,
            style = UniTypography.textStyle(TextRole.BodySecondary)
        )
        // Every pill has weight 1f, so the three pills split the row width equally within a fixed
        // LargePadding height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(UiDimens.LargePadding.dp),
            horizontalArrangement = Arrangement.spacedBy(UiDimens.TinyPadding.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Keyed on enabled and onChange, so a new click action is built whenever either
            // changes. Each pill passes its own visibility.
            val onClickMuyDespejado = remember(enabled, onChange) {
                { if (enabled) onChange("veryVisible") }
            }
            // isActive compares the selection with the same literal that the pill sends. A
            // selection that matches none of the three leaves every pill inactive.
            UniEnvironmentPillButton(
                iconRes = R.drawable.sky_meter_very_visible,
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.description_environment_very_clear),
                action = onClickMuyDespejado,
                isActive = selection == "veryVisible"
            )
            val onClickDespejado = remember(enabled, onChange) {
                { if (enabled) onChange("visible") }
            }
            UniEnvironmentPillButton(
                iconRes = R.drawable.sky_meter_visible,
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.description_environment_clear),
                action = onClickDespejado,
                isActive = selection == "visible"
            )
            val onClickPocoVisible = remember(enabled, onChange) {
                { if (enabled) onChange("lessVisible") }
            }
            UniEnvironmentPillButton(
                iconRes = R.drawable.sky_meter_less_visible,
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.description_environment_poor_visibility),
                action = onClickPocoVisible,
                isActive = selection == "lessVisible"
            )
        }
        // The artificial-light warning appears only when showDivider is true.
        if (showDivider) {
            Text(
                text = stringResource(R.string.warning_artificial_light_glow),
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.secondaryText,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun UniVisibleSkyAreaSection(
    enabled: Boolean,
    selectedEnvironment: String,
    skyWindow: SkyWindow,
    onEnabledChange: Function1<Boolean, Unit>,
    onEnvironmentChange: Function1<String, Unit>,
    onSkyWindowChange: Function1<SkyWindow, Unit>,
    modifier: Modifier,
    visibility: SkyAreaSectionMode,
    width: Float?,
    height: Float?,
    spacing: Float,
    showDivider: Boolean
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(UiDimens.DefaultPadding.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The toggle is drawn in every mode. Only the content below it reacts to enabled.
        SkyWindowToggleCell(
            checked = enabled,
            onCheckedChange = onEnabledChange
        )

        // Neither when has an else branch, so a new SkyAreaSectionMode case must be handled in
        // both or this won't compile.
        val targetVisible = when (visibility) {
            // Opacity always gives visible true and alpha 1f or 0.2f. Hidden gives visible equal
            // to enabled and alpha 1f. For example, Hidden with enabled false gives visible false
            // and alpha 1f.
            SkyAreaSectionMode.Opacity -> true
            SkyAreaSectionMode.Hidden -> enabled
        }

        val targetAlpha = when (visibility) {
            SkyAreaSectionMode.Opacity -> if (enabled) 1f else 0.2f
            SkyAreaSectionMode.Hidden -> 1f
        }

        // Only Hidden mode animates. Toggling enabled off fades the content out and shrinks its
        // height, and toggling it back on fades it in and expands it.
        if (visibility == SkyAreaSectionMode.Hidden) {
            AnimatedVisibility(
                visible = targetVisible,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                // During the exit animation this content is recomposed with enabled already false,
                // so presses are blocked while it fades out.
                ContentSection(
                    enabled = enabled,
                    title = selectedEnvironment,
                    skyArea = skyWindow,
                    primaryAction = onEnvironmentChange,
                    secondaryAction = onSkyWindowChange,
                    alpha = targetAlpha,
                    width = width,
                    height = height,
                    spacing = spacing,
                    showDivider = showDivider
                )
            }
        } else {
            // Only Opacity mode reaches this branch, and there targetVisible is always true. The
            // content therefore stays laid out, dimmed to 0.2 and blocked for input while
            // disabled.
            if (targetVisible) {
                ContentSection(
                    enabled = enabled,
                    title = selectedEnvironment,
                    skyArea = skyWindow,
                    primaryAction = onEnvironmentChange,
                    secondaryAction = onSkyWindowChange,
                    alpha = targetAlpha,
                    width = width,
                    height = height,
                    spacing = spacing,
                    showDivider = showDivider
                )
            }
        }
    }
}
