package app.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.ButtonClose
import ui.components.SheetDragIndicator
import ui.components.UniTopBar

/** The slots of [articleNavigationBar]'s layout. */
enum class ArticleNavigationBarSlot { Leading, Trailing, Title }

/**
 * The bar height without the status bar. The bar, the content top padding and the title threshold
 * all use it, so they stay in step.
 */
val navigationBarHeight: androidx.compose.ui.unit.Dp = 52.dp

@Composable
fun articleNavigationBar(
    onClose: (() -> Unit)?,
    modifier: Modifier = Modifier,
    title: String = "",
    showTitle: Boolean = false,
    showBackground: Boolean = false,
    trailing: (@Composable () -> Unit)? = null
) {
    // Like backgroundAlpha, this value is read in a layer or draw lambda, so the 200ms fade does
    // not recompose the layout.
    val titleAlpha by animateFloatAsState(
        targetValue = if (showTitle) 1f else 0f,
        animationSpec = tween(200),
        label = "articleNavTitle"
    )

    val backgroundAlpha by animateFloatAsState(
        targetValue = if (showBackground) 1f else 0f,
        animationSpec = tween(200),
        label = "articleNavBackground"
    )

    Layout(
        content = {
            if (onClose != null) {
                ButtonClose(
                    onClose,
                    Modifier.layoutId(ArticleNavigationBarSlot.Leading)
                )
            }

            // Trailing
            trailing?.let {
                Box(
                    modifier = Modifier.layoutId(ArticleNavigationBarSlot.Trailing)
                ) {
                    it()
                }
            }

            // Title
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier
                        .layoutId(ArticleNavigationBarSlot.Title)
                        .graphicsLayer { alpha = titleAlpha },
                    color = AppColors.navigationTitle,
                    style = UniTypography.textStyle(TextRole.TitleSubtitle),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .drawBehind {
                // drawBehind comes before the insets padding, so the black fill also covers the
                // status bar area. The alpha is read inside the draw lambda, so the fade only
                // redraws and does not recompose.
                drawRect(
                    color = Color.Black.copy(alpha = backgroundAlpha)
                )
            }
            .windowInsetsPadding(WindowInsets.statusBars)
            .height(navigationBarHeight),
        // Leading and trailing sit at the edges, the title is centred between them
        measurePolicy = remember {
            // The title is limited to the bar width minus twice the wider side slot, so centring
            // it can never overlap either button. For example, with a 360px bar, a 48px close
            // button and a 40px trailing slot, sideWidth is 48 and the title gets at most 264px.
            // The limit is clamped at 0 for very narrow bars.
            MeasurePolicy { measurables, constraints ->
                val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                val leadingPlaceable = measurables
                    .firstOrNull { it.layoutId == ArticleNavigationBarSlot.Leading }
                    ?.measure(looseConstraints)
                val trailingPlaceable = measurables
                    .firstOrNull { it.layoutId == ArticleNavigationBarSlot.Trailing }
                    ?.measure(looseConstraints)
                // Both sides reserve the wider slot's width, which keeps the title centred when
                // only one side is present.
                val sideWidth = maxOf(leadingPlaceable?.width ?: 0, trailingPlaceable?.width ?: 0)
                val titlePlaceable = measurables
                    .firstOrNull { it.layoutId == ArticleNavigationBarSlot.Title }
                    ?.measure(
                        looseConstraints.copy(
                            maxWidth = (constraints.maxWidth - 2 * sideWidth).coerceAtLeast(0)
                        )
                    )
                val width = constraints.maxWidth
                // The height modifier comes after the status-bar padding, so this is the 52dp bar
                // alone and the children are centred below the status bar.
                val height = constraints.maxHeight
                layout(width, height) {
                    leadingPlaceable?.let { it.placeRelative(0, (height - it.height) / 2) }
                    trailingPlaceable?.let { it.placeRelative(width - it.width, (height - it.height) / 2) }
                    titlePlaceable?.let { it.placeRelative((width - it.width) / 2, (height - it.height) / 2) }
                }
            }
        }
    )
}

@Composable
fun closeBar(
    onClose: () -> Unit,
    safeContent: Boolean = false,
    trailing: (@Composable () -> Unit)? = null
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A sheet shows the drag handle. In safe mode the bar is padded below the status bar
        // instead.
        if (!safeContent) {
            SheetDragIndicator()
        }

        UniTopBar(
            title = "",
            actions = if (trailing != null) {
                { trailing() }
            } else null,
            modifier = if (safeContent) Modifier.windowInsetsPadding(WindowInsets.statusBars) else Modifier,
            navigationIcon = { ButtonClose(onClose) }
        )
    }
}
