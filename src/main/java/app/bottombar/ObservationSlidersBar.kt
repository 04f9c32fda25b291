/*
 * Draws the bottom bar of the observation screen: one ruler slider for the chosen setting, a
 * caption above it, and a row of back, setting toggle, magnify and auto buttons below.
 * ObservationSlidersBar picks two setting slots from enableGainToggle and keeps the user's chosen
 * slot in remembered state. It routes that slot's starting value, change callback and live reading
 * into rulerSlider. ToggleButtonsRow reports taps back through onModelClick, which rewrites that
 * state and so moves the slider to another setting. While auto mode is on or loading, the slider
 * and the setting toggles are dimmed and locked; the smaller composables below each draw one
 * button from what is passed in.
 */
package app.bottombar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.notification.IconToggleState
import app.notification.SliderType
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.theme.applyPressEffect
import observation.ui.components.CircleMarkerDrawer
import observation.ui.components.IconToggleButtonFor
import observation.ui.components.rulerSlider
import ui.buttons.ButtonStyle
import ui.buttons.GradientIconButton

/**
 * Apart from the remembered slot choice, every shown value and every change goes through the
 * parameters, so the caller owns the setting values and the auto and magnify flags and must feed
 * updated values back in.
 */
@Composable
fun ObservationSlidersBar(
    onBack: () -> Unit,
    enableGainToggle: Boolean,
    onSelectModel: (SliderType, Double) -> Unit,
    showMagnifyButton: Boolean,
    magnifyOn: Boolean,
    magnifyLoading: Boolean,
    onMagnifyToggle: () -> Unit,
    showAutoButton: Boolean,
    autoOn: Boolean,
    autoLoading: Boolean,
    onAutoToggle: () -> Unit,
    initialGain: Double,
    gainChange: (Double) -> Unit,
    initialExposure: Double,
    exposureChange: (Double) -> Unit,
    initialBrightness: Double,
    brightnessChange: (Double) -> Unit,
    initialBackground: Double,
    backgroundChange: (Double) -> Unit,
    gainValue: Double?,
    exposureValue: Double?,
    brightnessValue: Double?,
    backgroundValue: Double?,
    sliderGroup: (Double) -> Unit,
    modifier: Modifier = Modifier
) {
    // แพนที่เลือกอยู่
    val selectedPaneState = remember { mutableStateOf<SliderType?>(null) }

    // แพนที่แสดงใน slider bar นี้ และ default ของการ swap
    val slots =
        if (enableGainToggle) listOf(SliderType.Gain, SliderType.Exposure)
        else listOf(SliderType.Brightness, SliderType.Background)
    // This slot is used until the user taps a toggle, and whenever the stored choice is not one of
    // the current slots.
    val defaultSite = if (enableGainToggle) SliderType.Gain else SliderType.Brightness

    // Example: with enableGainToggle true the user taps Exposure, so Exposure is used; if
    // enableGainToggle turns false, Exposure is not in slots and Brightness is shown, but the
    // stored Exposure stays and comes back if the flag turns true again.
    val effectiveSite =
        selectedPaneState.value
            ?.takeIf { it in slots }
            ?: defaultSite

    // The three when blocks below pick the starting value, change callback and live reading for
    // the same slot; as exhaustive expressions without else, they stop compiling when a SliderType
    // value is added, as do the caption, label and icon whens further down.
    val propSC =
        when (effectiveSite) {
            SliderType.Gain -> initialGain
            SliderType.Exposure -> initialExposure
            SliderType.Brightness -> initialBrightness
            SliderType.Background -> initialBackground
        }

    val changeSC =
        when (effectiveSite) {
            SliderType.Gain -> gainChange
            SliderType.Exposure -> exposureChange
            SliderType.Brightness -> brightnessChange
            SliderType.Background -> backgroundChange
        }

    // Live reading for the slot; it may be null, and the slider call below falls back to the
    // slot's defaultValue then.
    val yellowSC =
        when (effectiveSite) {
            SliderType.Gain -> gainValue
            SliderType.Exposure -> exposureValue
            SliderType.Brightness -> brightnessValue
            SliderType.Background -> backgroundValue
        }

    // Auto being on or still switching both lock the slider and the setting toggles, so the user
    // cannot drag while auto owns the values.
    val disableSliderBG = autoOn || autoLoading
    // Magnify counts only in the non-gain layout, matching the condition in ToggleButtonsRow.
    // Slots always hold two entries, so the total is 2 to 4; for example, gain layout with auto
    // gives 2 + 0 + 1 = 3.
    val extraButtons =
        (if (showMagnifyButton && !enableGainToggle) 1 else 0) +
            (if (showAutoButton) 1 else 0)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Alpha 0 hides the caption while auto is on but keeps its space, so the slider does
            // not jump up; during auto loading alone the caption stays visible.
            Text(
                text = when (effectiveSite) {
                    SliderType.Gain -> "Slide to adjust gain."
                    SliderType.Exposure -> "Slide to adjust exposure."
                    SliderType.Brightness -> "Slide to adjust brightness."
                    SliderType.Background -> "Slide to adjust background."
                },
                color = AppColors.idleColor,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                modifier = Modifier.alpha(if (autoOn) 0f else 1f)
            )
            // Min, max, label, decimals, formatter and step snapping all come from the effective
            // slot, so switching slots swaps the whole scale. While dragging, each value is also
            // reported together with its slot through onSelectModel, whereas sliderGroup is handed
            // over as the drag-end callback with no slot attached.
            rulerSlider(
                min = effectiveSite.minValue,
                initialValue = propSC,
                onValueChanged = changeSC,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .alpha(if (disableSliderBG) 0.3f else 1f),
                max = effectiveSite.maxValue,
                currentValue = effectiveSite.label,
                digits = effectiveSite.decimals,
                rangeFinder = yellowSC ?: effectiveSite.defaultValue,
                formatter = effectiveSite.formatter,
                snapToSteps = effectiveSite.snapToSteps,
                onValueChanging = { value -> onSelectModel(effectiveSite, value) },
                onDragEnd = sliderGroup,
                interactive = !disableSliderBG
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth().padding(end = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BackButton(
                modifier = Modifier.padding(start = 20.dp),
                onBack = onBack
            )
            // weight(1f) gives the toggle row all width left after the back button; its start gap
            // narrows from 40dp to 8dp only when the count above reaches 4, which needs the
            // non-gain layout with both magnify and auto shown.
            ToggleButtonsRow(
                slider = slots,
                currentSlider = effectiveSite,
                userAction = autoOn,
                disableSliderBG = disableSliderBG,
                targetSize = enableGainToggle,
                extraButton = showMagnifyButton,
                magnifyAction = magnifyOn,
                magnifyLoading = magnifyLoading,
                magnify = onMagnifyToggle,
                userLiveTime = showAutoButton,
                autoLoading = autoLoading,
                liveTime = onAutoToggle,
                onModelClick = { clicked -> selectedPaneState.value = clicked },
                modifier = Modifier
                    .weight(1f)
                    .padding(start = if ((slots.size + extraButtons) >= 4) 8.dp else 40.dp)
            )
        }
    }
}

/**
 * Lays buttons out in a fixed order: magnify and a divider (non-gain layout only), one toggle per
 * slot, then auto. Each button gets weight 1, so the buttons share the width left after the
 * divider equally.
 */
@Composable
fun ToggleButtonsRow(
    slider: List<SliderType>,
    currentSlider: SliderType,
    userAction: Boolean,
    disableSliderBG: Boolean,
    targetSize: Boolean,
    extraButton: Boolean,
    magnifyAction: Boolean,
    magnifyLoading: Boolean,
    magnify: () -> Unit,
    userLiveTime: Boolean,
    autoLoading: Boolean,
    liveTime: () -> Unit,
    onModelClick: (SliderType) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Same condition as the extraButtons count in ObservationSlidersBar, so the padding chosen
        // there matches what is drawn here.
        if (extraButton && !targetSize) {
            MagnifyButton(
                modifier = Modifier.weight(1f),
                onClick = magnify,
                enabled = magnifyAction,
                loading = magnifyLoading
            )

            // The row aligns to the top, so a top padding of (buttonSize − iconSizeLarge) / 2
            // centres the divider against the button circles, not against the whole column with
            // its label.
            Box(
                modifier = Modifier
                    .padding(
                        top = (Dimens.buttonSize - Dimens.iconSizeLarge) / 2
                    )
                    .width(Dimens.dividerWidth)
                    .height(Dimens.iconSizeLarge)
                    .background(AppColors.idleColor)
            )
        }

        // A toggle shows as checked only when it is the current slot and auto is off, so while
        // auto runs none looks selected; disableSliderBG goes in as debugOn to dim and lock them.
        slider.forEach { name ->
            SliderToggleButton(
                site = name,
                enabled = currentSlider == name && !userAction,
                debugOn = disableSliderBG,
                onClick = { onModelClick(name) },
                modifier = Modifier.weight(1f)
            )
        }

        // The auto button's enabled look follows autoOn, the same flag that unchecks the setting
        // toggles.
        if (userLiveTime) {
            AutoButton(
                modifier = Modifier.weight(1f),
                onClick = liveTime,
                enabled = userAction,
                loading = autoLoading
            )
        }
    }
}

@Composable
fun BackButton(
    modifier: Modifier = Modifier,
    onBack: () -> Unit
) {
    val buttonBG = AppColors.backgroundColor
    val textColor = AppColors.activeColor

    Box(
        modifier =
            modifier
                .size(Dimens.minTouchTarget)
                .applyPressEffect(onClick = onBack)
                .drawBehind {
                    // The radius is half the smaller side, so the filled disc just fits the
                    // minTouchTarget box that also receives the press.
                    drawCircle(
                        color = buttonBG,
                        radius = size.minDimension / 2f,
                        center = center
                    )
                },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Default.ChevronLeft,
            contentDescription = "Back",
            modifier = Modifier.size(20.dp),
            tint = textColor
        )
    }
}

/**
 * Here debugOn carries the auto-on-or-loading flag: it halves the opacity and passes null in place
 * of onClick, so taps are not forwarded to the handler.
 */
@Composable
fun SliderToggleButton(
    site: SliderType,
    enabled: Boolean,
    debugOn: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val contex = LocalContext.current

    val label = when (site) {
        SliderType.Gain -> contex.getString(R.string.title_gain)
        SliderType.Exposure -> contex.getString(R.string.title_exposure)
        SliderType.Brightness -> contex.getString(R.string.title_brightness)
        SliderType.Background -> contex.getString(R.string.title_background)
    }

    val textColor =
        if (enabled) AppColors.activeColor
        else AppColors.inactiveColor

    Column(
        modifier = modifier.alpha(if (debugOn) 0.5f else 1f),
        verticalArrangement = Arrangement.spacedBy(Dimens.smallSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconToggleButtonFor(
            state = when (site) {
                SliderType.Gain -> IconToggleState.Gain
                SliderType.Exposure -> IconToggleState.Exposure
                SliderType.Brightness -> IconToggleState.Brightness
                SliderType.Background -> IconToggleState.Background
            },
            isChecked = enabled,
            null,
            Dimens.buttonSize,
            0f,
            onClick = if (debugOn) null else onClick,
        )

        // The fixed text height makes each button column the same height whether its label takes
        // one line or two.
        Text(
            text = label,
            style = UniTypography.textStyle(TextRole.BodyOverline),
            color = textColor,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier.height(Dimens.iconSizeMedium)
        )
    }
}

/**
 * enabled is the auto-on state from the row; it drives both the circle's active look and the label
 * colour.
 */
@Composable
fun AutoButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
    loading: Boolean
) {
    val context = LocalContext.current
    val label = context.getString(R.string.btn_auto)
    val textColor = if (enabled) AppColors.activeColor else AppColors.inactiveColor

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Dimens.smallSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AutoButtonFallback(
            isActive = enabled,
            isLoading = loading,
            onClick = onClick
        )
        Text(
            text = label,
            style = UniTypography.textStyle(TextRole.BodyOverline),
            color = textColor,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier.height(Dimens.iconSizeMedium)
        )
    }
}

@Composable
fun AutoButtonFallback(
    isActive: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    // Calculate Colors based on state
    val ringColor = if (isActive)
        AppColors.activeColor.copy(alpha = 0.2f)
    else
        AppColors.backgroundColor

    // When active, the fill and the ring are both a 20% tint of the active colour; when inactive,
    // the fill is transparent and the ring uses the background colour.
    val buttonColor = if (isActive)
        AppColors.activeColor.copy(alpha = 0.2f)
    else
        Color.Transparent

    val titleColor = if (isActive)
        AppColors.activeColor
    else
        AppColors.idleColor

    // While loading, the press effect receives an empty lambda, so taps cannot reach onClick until
    // loading ends.
    Box(
        modifier =
            Modifier
                .size(Dimens.buttonSize)
                .applyPressEffect(
                    onClick = if (isLoading) ({}) else onClick
                ).drawBehind {
                    CircleMarkerDrawer(
                        center = this.center,
                        isActive = isActive,
                        bgColor = buttonColor,
                        ringColor = ringColor,
                        radius = this.size.minDimension / 2f
                    )
                },
        contentAlignment = Alignment.Center
    ) {
        // A spinner half the button size replaces the letter while auto is switching.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(Dimens.buttonSize / 2),
                color = AppColors.idleColor,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = "A",
                color = titleColor,
                style = UniTypography.textStyle(TextRole.TitleSubtitle)
            )
        }
    }
}

/**
 * enabled carries magnifyOn. The GradientIconButton sits in a Box of buttonSize, the same size as
 * the auto button's circle, and loading is forwarded to it unchanged.
 */
@Composable
fun MagnifyButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
    loading: Boolean,
) {
    val label = stringResource(R.string.title_scope)
    val textColor = if (enabled) AppColors.activeColor else AppColors.inactiveColor
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(Dimens.smallSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(Dimens.buttonSize),
            contentAlignment = Alignment.Center
        ){
            GradientIconButton(
                isActive = enabled,
                onClick = onClick,
                null,
                buttonStyle = ButtonStyle.Small,
                false,
                isLoading = loading
            )
        }


        Text(
            text = label,
            style = UniTypography.textStyle(TextRole.BodyOverline),
            color = textColor,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier.height(Dimens.iconSizeMedium)
        )
    }
}
