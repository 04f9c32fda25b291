package ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Dp
import app.theme.AppColors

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
    trailingContent: @Composable (() -> Unit)? = null,
    backgroundColor: Color = AppColors.a
) {
    val modifierWithHeight = modifier
        .fillMaxWidth()
        .height(TopBarDimens.barHeight)
    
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
    iconSize: Dp = TopBarDimens.iconSize
) {
    IconButton(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier
    ) {
        // The same enabled flag goes to both the button and the icon, so the icon's look matches
        // whether the button reacts to clicks.
        TopBarIconLambda(
            imageVector = imageVector,
            contentDescription = contentDescription,
            tintColor = tintColor,
            enabled = enabled,
            iconSize = iconSize
        )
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
        SectionsIconLambda(
            iconTintColor = iconTintColor,
            iconSize = iconSize
        )
    }
}
