package ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** The top bar that the screens call: the navigation icon leads, the actions trail in a row. */
@Composable
fun UniTopBar(
    title: String,
    modifier: Modifier = Modifier,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
) = topBar(title, modifier, leadingContent = navigationIcon ?: {}, trailingContent = actions)

/**
 * The bar always fills the available width and uses TopBarDimens.barHeight. Both are chained after
 * the caller's modifier.
 */
@Composable
fun topBar(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    titleColor: Color = AppColors.s,
    centerAlignment: TabBarPosition = TabBarPosition.Center,
    leadingContent: @Composable () -> Unit,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
    backgroundColor: Color = AppColors.a
) {
    val modifierWithHeight = modifier
        .fillMaxWidth()
        .height(TopBarDimens.barHeight.dp)
        .background(backgroundColor)
    
    SubcomposeLayout(
        modifier = modifierWithHeight,
        measurePolicy = remember(leadingContent, trailingContent, centerAlignment, title, subtitle, titleColor) {
            SlotLayoutMeasure(leadingContent, trailingContent, centerAlignment, title, subtitle, titleColor)
        }
    )
}

@Composable
fun topBarIconButton(
    imageVector: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tintColor: Color = AppColors.r,
    enabled: Boolean = true,
    iconSize: Dp = TopBarDimens.iconSize.dp
) {
    IconButton(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
    ) {
        // The same enabled flag goes to both the button and the icon, so the icon's look matches
        // whether the button reacts to clicks.
        // A disabled button ignores the caller's tint and always uses the shared disabled colour.
        Icon(imageVector, contentDescription, Modifier.size(iconSize), if (enabled) tintColor else AppColors.disabledColor)
    }
}

@Composable
fun sectionsIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconTintColor: Color = AppColors.r,
    enabled: Boolean = true,
    iconSize: Dp
) {
    // The sections button is always enabled
    IconButton(
        onClick = onClick,
        enabled = true,
        modifier = modifier
    ) {
        // A fixed drawable with the fixed description "Sections", tinted as given.
        Icon(painterResource(2131231248), "Sections", Modifier.size(iconSize), iconTintColor)
    }
}
