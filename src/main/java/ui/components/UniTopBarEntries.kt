/*
 * Puts the top bar composables under an object named UniTopBar as static members. Each one passes
 * every argument, unchanged and in the same order, to the top-level ui.components function of the
 * same name. Its defaults are the only thing it adds.
 */
package ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** The top bar's entries under the object name that callers use; each one draws the top-level function. */
object UniTopBar {
    /**
     * The title is centred by default and the colours come from AppColors. leadingContent has no
     * default, so every caller must supply it. trailingContent defaults to null and is passed on
     * as is.
     */
    @JvmStatic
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
    ) = ui.components.topBar(title, modifier, subtitle, titleColor, centerAlignment, leadingContent, trailingContent, backgroundColor)

    /**
     * The default icon size is the TopBarDimens.iconSize number read as dp.
     */
    @JvmStatic
    @Composable
    fun topBarIconButton(
        imageVector: ImageVector,
        contentDescription: String?,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        tintColor: Color = AppColors.r,
        enabled: Boolean = true,
        iconSize: Dp = TopBarDimens.iconSize.dp
    ) = ui.components.topBarIconButton(imageVector, contentDescription, onClick, modifier, tintColor, enabled, iconSize)

    /**
     * Unlike topBarIconButton, iconSize has no default here, so callers must always pass it.
     */
    @JvmStatic
    @Composable
    fun sectionsIconButton(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        iconTintColor: Color = AppColors.r,
        enabled: Boolean = true,
        iconSize: Dp
    ) = ui.components.sectionsIconButton(onClick, modifier, iconTintColor, enabled, iconSize)
}
