/*
 * Lays out the observation screen's control area: a square joystick panel, a row of two mode
 * buttons beneath it, and a back button pinned to the top-left corner. ObservationJoystickBar
 * holds no state of its own. It passes slowModeOn, showIndicator and isJoystickMode down and sends
 * every tap and joystick event back out through the caller's lambdas, so a toggle only shows once
 * the caller recomposes with new values. SlowModeButton and GotoButton share one column layout
 * (fixed width, icon box, spacer, fixed-height label) so they line up. All three buttons get tap
 * handling from PressedButtons.applyPressEffect, and all sizes come from BootloaderMigrationStep.
 */
package app.bottombar

import app.R
import app.joystick.JoystickView
import app.theme.AppColors
import app.theme.PressedButtons
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * 관측 화면 조이스틱 바.
 * 중앙: JoystickView + MiniTabBar · 좌측 상단: BackButton.
 */
@Composable
fun ObservationJoystickBar(
    slowModeOn: Boolean,
    showIndicator: Boolean,
    isJoystickMode: Boolean,
    slowModeIconRes: Int,
    gotoIconRes: Int,
    onSlowModeChanged: (Boolean) -> Unit,
    onBackClick: () -> Unit,
    onJoystickEvent: (Float, Float, Boolean) -> Unit,
    onGotoClick: () -> Unit
) {
    // BackButton을 조이스틱 세로 중앙에 맞추는 상단 여백
    val topSpacerHeight = (BootloaderMigrationStep.panelWidth - BootloaderMigrationStep.buttonSize) / 2

    // The Box overlays its children, so the back button is placed by its own align and top padding
    // without pushing the centred column sideways.
    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = BootloaderMigrationStep.horizontalPadding),
        contentAlignment = androidx.compose.ui.Alignment.TopCenter
    ) {
        androidx.compose.foundation.layout.Column(
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
        ) {
            // The joystick is a square panelWidth wide, and its alpha drops to 0.5 whenever
            // showIndicator is false, in step with the null callback below.
            val joystickModifier = Modifier
                .size(BootloaderMigrationStep.panelWidth)
                .graphicsLayer { alpha = if (showIndicator) 1f else 0.5f }
            // 인디케이터가 꺼져 있으면 조이스틱 입력을 전달하지 않음
            val joystickCallback: ((Float, Float, Boolean) -> Unit)? = if (showIndicator) {
                { x, y, pressed -> onJoystickEvent(x, y, pressed) }
            } else {
                null
            }
            // Toggling showIndicator switches JoystickView between a forwarding lambda and null on
            // the next recomposition.
            JoystickView(slowModeOn, joystickModifier, joystickCallback)
            androidx.compose.foundation.layout.Spacer(
                modifier = Modifier
                    .height(BootloaderMigrationStep.sectionSpacing)
            )
            // disabled follows isJoystickMode, so both mode buttons are dimmed and made
            // non-clickable while joystick mode is on.
            MiniTabBar(
                slowModeOn = slowModeOn,
                disabled = isJoystickMode,
                onSlowModeChanged = onSlowModeChanged,
                onGotoClick = onGotoClick
            )
        }
        // With panelWidth 120dp and buttonSize 40dp, the top padding is 40dp, so the button spans
        // 40 to 80dp and its centre at 60dp matches the joystick's centre.
        BackButton(
            modifier = Modifier
                .align(androidx.compose.ui.Alignment.TopStart)
                .padding(top = topSpacerHeight),
            onClick = onBackClick
        )
    }
}

/**
 * 미니 탭바: 좌측 SlowModeButton + 우측 GotoButton
 */
@Composable
fun MiniTabBar(
    slowModeOn: Boolean,
    disabled: Boolean,
    onSlowModeChanged: (Boolean) -> Unit,
    onGotoClick: () -> Unit
) {
    // Two equal-weight halves: the slow button hugs the end of the left half and the goto button
    // the start of the right half. Each is inset by tabSpacing, so the pair straddles the row's
    // centre with a gap of twice tabSpacing.
    androidx.compose.foundation.layout.Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
        verticalAlignment = androidx.compose.ui.Alignment.Top
    ) {
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.weight(1f),
            contentAlignment = androidx.compose.ui.Alignment.CenterEnd
        ) {
            // onClick sends the inverse of the current value instead of flipping local state, so
            // the highlight changes only after the caller passes back the new slowModeOn.
            SlowModeButton(
                modifier = Modifier
                    .padding(end = BootloaderMigrationStep.tabSpacing),
                active = slowModeOn,
                onClick = { onSlowModeChanged(!slowModeOn) },
                disabled = disabled
            )
        }
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.weight(1f),
            contentAlignment = androidx.compose.ui.Alignment.CenterStart
        ) {
            GotoButton(
                modifier = Modifier
                    .padding(start = BootloaderMigrationStep.tabSpacing),
                onClick = onGotoClick,
                disabled = disabled
            )
        }
    }
}

/**
 * 느린 이동 모드 버튼. active 상태에 따라 배경/아이콘/라벨 색 변경.
 */
@Composable
fun SlowModeButton(
    modifier: Modifier,
    active: Boolean,
    onClick: () -> Unit,
    disabled: Boolean
) {
    val bgColor = if (active) AppColors.accent.copy(alpha = 0.2f) else AppColors.surface
    val iconTint = if (active) AppColors.accent else AppColors.iconColor
    // The label takes the accent colour only when the button is active and enabled. Background and
    // icon keep the accent while disabled and are dimmed only by the column alpha.
    val labelColor = if (active && !disabled) AppColors.accent else AppColors.labelColor
    // Moves the word "mode" onto its own line, in either capitalisation, so "Slow move mode"
    // becomes "Slow move\nmode". A string without " mode" or " Mode" is left unchanged.
    val slowLabel = stringResource(R.string.slow_move_mode).replace(" mode", "\nmode").replace(" Mode", "\nMode")

    androidx.compose.foundation.layout.Column(
        modifier = PressedButtons.applyPressEffect(
            modifier = modifier
                .width(BootloaderMigrationStep.tabWidth)
                .graphicsLayer {
                    // Alpha on the whole column dims background, icon and label together.
                    alpha = if (disabled) 0.5f else 1f
                },
            enabled = !disabled,
            onClick = onClick
        ),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
    ) {
        // drawRect paints a square-cornered fill behind the icon, unlike BackButton's rounded
        // fill.
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .size(BootloaderMigrationStep.iconBoxSize)
                .drawBehind { drawRect(bgColor) },
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.slow_move),
                contentDescription = "Slow mode",
                modifier = Modifier
                    .size(BootloaderMigrationStep.slowIconSize),
                tint = iconTint
            )
        }
        Spacer(modifier = Modifier.height(BootloaderMigrationStep.spacerHeight))
        // The fixed labelHeight together with maxLines 2 keeps both buttons the same height
        // whether their label wraps to one line or two.
        Text(
            text = slowLabel,
            style = app.theme.UniTypography.textStyle(app.theme.TextRole.BodyOverline),
            color = labelColor,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            maxLines = 2,
            modifier = Modifier
                .height(BootloaderMigrationStep.labelHeight)
        )
    }
}

/**
 * Goto 버튼. SlowModeButton과 같은 레이아웃 구조.
 */
@Composable
fun GotoButton(modifier: Modifier, onClick: () -> Unit, disabled: Boolean) {
    // Goto has no active state, so only the disabled alpha varies, while its background and tint
    // stay fixed.
    val alpha = if (disabled) 0.5f else 1f
    val gotoLabel = stringResource(R.string.goto)
    
    // Inside graphicsLayer the local val alpha would shadow the layer's property, which is why the
    // assignment names this.alpha explicitly.
    androidx.compose.foundation.layout.Column(
        modifier = PressedButtons.applyPressEffect(
            modifier = modifier
                .width(BootloaderMigrationStep.tabWidth)
                .graphicsLayer { this.alpha = alpha },
            enabled = !disabled,
            onClick = onClick
        ),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
    ) {
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .size(BootloaderMigrationStep.iconBoxSize)
                .drawBehind { drawRect(AppColors.surface) },
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.goto_icon),
                contentDescription = "Go to",
                modifier = Modifier
                    .size(BootloaderMigrationStep.gotoIconSize),
                tint = AppColors.iconColor
            )
        }
        Spacer(modifier = Modifier.height(BootloaderMigrationStep.spacerHeight))
        Text(
            text = gotoLabel,
            style = app.theme.UniTypography.textStyle(app.theme.TextRole.BodyOverline),
            color = AppColors.labelColor,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            maxLines = 2,
            modifier = Modifier
                .height(BootloaderMigrationStep.labelHeight)
        )
    }
}

/**
 * Back 버튼: surface 배경, accent 아이콘.
 */
@Composable
fun BackButton(modifier: Modifier, onClick: () -> Unit) {
    // The caller's top padding comes before size, so it sits outside the buttonSize square and
    // offsets the button rather than shrinking it.
    val modifierWithSize = modifier.size(BootloaderMigrationStep.buttonSize)
    val modifierWithClick = PressedButtons.applyPressEffect(
        modifier = modifierWithSize,
        onClick = onClick
    )
    // cornerRadius is a Dp converted with toPx inside the draw scope, so the rounding follows
    // screen density.
    androidx.compose.foundation.layout.Box(
        modifier = modifierWithClick
            .drawBehind { drawRoundRect(AppColors.surface, cornerRadius = androidx.compose.ui.geometry.CornerRadius(BootloaderMigrationStep.cornerRadius.toPx())) },
        contentAlignment = androidx.compose.ui.Alignment.Center
    ) {
        // The drawable is rotated a half turn, so it renders pointing opposite to the way it is
        // drawn.
        Icon(
            painter = painterResource(R.drawable.back_icon),
            contentDescription = "Back",
            modifier = Modifier
                .size(BootloaderMigrationStep.backIconSize)
                .graphicsLayer { rotationZ = 180f },
            tint = AppColors.accent
        )
    }
}
