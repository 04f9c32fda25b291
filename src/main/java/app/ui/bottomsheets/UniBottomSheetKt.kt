/*
 * Builds a bottom sheet card. UniBottomSheet wraps BottomSheetContent in a full-width Surface. The
 * two wrappers only add a white badge icon as its top content, taken from either an ImageVector or
 * a drawable resource, and then delegate. The shaped flag chooses both corner shape and colour, so
 * an unshaped sheet is square and transparent.
 */
package app.ui.bottomsheets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.res.painterResource
import app.theme.AppColors
import ui.components.AlertSeverity

/**
 * Renames its parameters for BottomSheetContent: message becomes the subtitle, the secondary
 * button becomes a link, content fills the top slot and secondaryContent the leading icon.
 * Elevation defaults to the image size, not a shadow depth.
 */
@Composable
fun UniBottomSheet(
    title: String,
    message: String,
    primaryButtonTitle: String,
    onPrimaryButtonClick: () -> Unit,
    modifier: Modifier = androidx.compose.ui.Modifier,
    content: @Composable () -> Unit,
    alertSeverity: AlertSeverity,
    elevation: Dp = SheetDimens.ImageSize,
    shaped: Boolean,
    containerColor: Color = AppColors.BottomSheetBackground,
    secondaryButtonTitle: String? = null,
    onSecondaryButtonClick: (() -> Unit)? = null,
    secondaryContent: (@Composable () -> Unit)? = null
) {
    // fillMaxWidth is chained after the caller's modifier, so it applies within any constraints
    // that modifier already set.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = if (shaped) {
            // The radius comes from SheetDimens, while the password sheet uses
            // LayoutSpacing.Gutter, so the two shaped sheets need not match.
            RoundedCornerShape(SheetDimens.CornerRadius)
        } else {
            RoundedCornerShape(0.dp)
        },
        color = if (shaped) containerColor else Color.Transparent
    ) {
        // elevation.value passes the raw dp number as a Float, so 56.dp becomes 56f. The content
        // object is built and drawn with Content() in the same composition.
        BottomSheetContent(
            elevation = elevation.value,
            sheetColors = alertSeverity,
            title = title,
            subtitle = message,
            buttonText = primaryButtonTitle,
            onButtonClick = onPrimaryButtonClick,
            linkText = secondaryButtonTitle,
            onLinkClick = onSecondaryButtonClick,
            topContent = content,
            leadingIcon = secondaryContent
        ).Content()
    }
}

/**
 * shaped has no default here, and no secondaryContent is passed, so the leading-icon slot is
 * always null.
 */
@Composable
fun UniBottomSheetWithImageVector(
    title: String,
    message: String,

    icon: ImageVector,

    primaryButtonTitle: String,
    onPrimaryButtonClick: () -> Unit,
    modifier: Modifier = Modifier,

    alertSeverity: AlertSeverity,

    elevation: Dp = SheetDimens.ImageSize,

    shaped: Boolean,

    containerColor: Color = AppColors.BottomSheetBackground,
    secondaryButtonTitle: String? = null,
    onSecondaryButtonClick: (() -> Unit)? = null
) {
    // The icon is sized from elevation, so a bigger badge scales it too: an elevation of 60.dp
    // gives a 24.dp icon.
    UniBottomSheet(
        title = title,
        message = message,
        primaryButtonTitle = primaryButtonTitle,
        onPrimaryButtonClick = onPrimaryButtonClick,
        modifier = modifier,
        content = {
            // BottomSheetLambda's icon kind: the vector at 0.4 of the badge size, in white.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(elevation * 0.4f), tint = Color.White)
        },
        alertSeverity = alertSeverity,
        elevation = elevation,
        shaped = shaped,
        containerColor = containerColor,
        secondaryButtonTitle = secondaryButtonTitle,
        onSecondaryButtonClick = onSecondaryButtonClick
    )
}

/**
 * Unlike the other entry points, shaped defaults to true, so leaving it out gives the rounded,
 * coloured card.
 */
@Composable
fun UniBottomSheetWithIconRes(
    title: String,
    message: String,
    @DrawableRes iconRes: Int,
    primaryButtonTitle: String,
    onPrimaryButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    alertSeverity: AlertSeverity,
    elevation: Dp = SheetDimens.ImageSize,
    shaped: Boolean = true,
    containerColor: Color = AppColors.BottomSheetBackground,
    secondaryButtonTitle: String? = null,
    onSecondaryButtonClick: (() -> Unit)? = null
) {
    // The drawable is loaded through painterResource inside the icon lambda and sized like the
    // vector variant, so 48.dp gives 19.2.dp.
    UniBottomSheet(
        title = title,
        message = message,
        primaryButtonTitle = primaryButtonTitle,
        onPrimaryButtonClick = onPrimaryButtonClick,
        modifier = modifier,
        content = {
            // IconComposable's drawable kind: the icon at 0.4 of the badge size, in white.
            Icon(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(elevation * 0.4f), tint = Color.White)
        },
        alertSeverity = alertSeverity,
        elevation = elevation,
        shaped = shaped,
        containerColor = containerColor,
        secondaryButtonTitle = secondaryButtonTitle,
        onSecondaryButtonClick = onSecondaryButtonClick
    )
}
