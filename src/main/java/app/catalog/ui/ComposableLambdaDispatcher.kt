/*
 * Maps a fixed integer index to one of several UI fragments. Each call picks a branch with a when
 * on that index and casts the untyped arguments to the types that branch expects. Most branches
 * emit Compose content (icons, text, markdown, sheets, panel host) and then reach the shared
 * return of Unit. Index 7 instead builds and returns a PlatformSelectionBehaviors from all four
 * arguments. Callers must pass arguments that match the chosen index, because a mismatched or null
 * non-nullable argument throws at its cast. The only state kept between calls is the index.
 */
package app.catalog.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors
import androidx.compose.foundation.text.selection.SelectedTextType
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.coroutines.CoroutineContext
import app.ui.rescue.ActionLambda
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.ui.compose3.MarkdownBlock
import app.ui.compose4.MarkdownRenderer
import observation.ui.components.ObservationColors
import panel.PanelHost
import panel.PanelState
import app.observation.ui.ObservationScreen
import ui.sheets.CommandScopeSheet
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.maps.util.MapUtils
import whatsnew.ArticleHorizontalRule
import app.ui.compose2.Dimens
import app.ui.compose2.TripleSlots

/**
 * Dispatches composable lambdas by [index].
 * Index 7 is not composable and returns the platform selection behaviors.
 */
class ComposableLambdaDispatcher(val index: Int) : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Only index 7 reads p3 and p4; every other branch uses at most p1 and p2.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (index) {
            0 -> {
                val scope = p1 as ColumnScope
                val onClick = p2 as () -> Unit
            }

    1 -> {
        val scope = p1 as AnimatedContentScope
        val targetState = p2 as Boolean
        // A true state shows Pause and a false state shows PlayArrow. The size is always 6 dp
        // larger than Dimens.iconSizeSmall.
        Icon(
            if (targetState) Icons.Filled.Pause else Icons.Filled.PlayArrow,
            null,
            Modifier.size(6.dp + Dimens.iconSizeSmall),
            tint = AppColors.jumpInk,
        )
    }

2 -> {
        val scope = p1 as AnimatedContentScope
        val targetState = p2 as String
        // maxLines = 1 keeps the caption to a single line whatever the length of the state string.
        Text(
            text = targetState,
            color = AppColors.textDim,
            maxLines = 1,
            style = UniTypography.textStyle(TextRole.BodyCaption),
        )
    }

3 -> {
        val scope = p1 as ColumnScope
        val model = p2 as MarkdownBlock
        // Whatever the block holds, this branch draws only a horizontal rule.
        ArticleHorizontalRule()
    }

4 -> {
        val isOn = p1 as Boolean
        val tag = p2 as Modifier
        // isOn selects both the icon and the tint: true gives CheckCircle in entityPillBg, and
        // false gives RadioButtonUnchecked in defaultText. The size is appended to the caller's
        // modifier, so the caller's modifiers are kept.
        Icon(
            imageVector = if (isOn) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
            contentDescription = null,
            modifier = tag.size(20.dp),
            tint = if (isOn) AppColors.entityPillBg else AppColors.defaultText,
        )
    }

5 -> {
        val scope = p1 as ColumnScope
        val model = p2 as MarkdownBlock
        // The block's content, node and text typography are passed through, with
        // TripleSlots.secondContent as the fourth argument.
        MarkdownRenderer(
            model.content,
            model.node,
            model.typography.text,
            TripleSlots.secondContent,
        )
    }

6 -> {
        val scope = p1 as AnimatedContentScope
        val targetState = p2 as Int
        // The tnum font feature requests tabular digits, so every digit takes the same width and
        // the number keeps a steady width as it changes, for example from 9 to 10.
        Text(
            text = targetState.toString(),
            color = ObservationColors.white,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Default,
                fontFeatureSettings = "tnum",
            ),
        )
    }

// This is the only branch that returns early with a value. p4 may be null, and the first three
// must be non-null.
7 ->
        return PlatformSelectionBehaviors(
            p1 as CoroutineContext,
            p2 as Context,
            p3 as SelectedTextType,
            p4 as LocaleList?,
        )

8 -> {
        val scope = p1 as AnimatedContentScope
        val targetState = p2 as ImageVector?
        if (targetState != null) {
            Box(contentAlignment = Alignment.Center) {
                // A 52 dp circle sits behind the 28 dp icon in the centred box. Its radial
                // gradient runs from iconGlow at 0.55 alpha in the centre to transparent at the
                // edge. requiredSize keeps the 52 dp even if the parent's constraints are smaller.
                Box(
                    modifier = Modifier.requiredSize(52.dp).background(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    AppColors.iconGlow.copy(alpha = 0.55f),
                                    Color.Transparent,
                                ),
                            ),
                            shape = CircleShape,
                        ),
                )
                Icon(imageVector = targetState, contentDescription = null, modifier = Modifier.size(28.dp), tint = AppColors.jumpContent)
            }
        }
    }

9 -> {
        val scope = p1 as ColumnScope
        val animatedDismiss = p2 as () -> Unit
        // Keying remember on animatedDismiss creates the ActionLambda wrapper once and rebuilds it
        // only when a different dismiss lambda arrives.
        val onDismiss = remember(animatedDismiss) { ActionLambda(animatedDismiss, 14) }
        CommandScopeSheet(onDismiss = onDismiss, viewModel = null)
    }

10 -> {
        val scope = p1 as ColumnScope
        val animatedDismiss = p2 as () -> Unit
        // Unlike index 9, the dismiss lambda goes straight to onBack without a wrapper.
        ObservationScreen(
            onBack = animatedDismiss,
            modifier = Modifier.fillMaxSize(),
            userSettings = null,
        )
    }

11 -> {
        val state = p1 as PanelState
        val offset = p2 as Dp
        // Fully opaque while refreshing, otherwise fades in with the 0..100 progress.
        val modifier = Modifier
            .alpha(if (state.isRefreshing) 1f else state.progress.coerceIn(0f, 100f) / 100f)
            .offset(y = 181.dp)
        // For the alpha above, progress 40 gives 0.4, progress 130 clamps to 100 and gives 1, and
        // progress -5 clamps to 0 and gives 0. Both colors are read from the current theme's color
        // scheme.
        val indicatorColor = UniTheme.localColorScheme.current.accent
        val dimBackgroundColor = UniTheme.localColorScheme.current.dimBackground
        // The offset from p2 is passed to PanelHost separately from the fixed 181 dp y-offset on
        // the modifier.
        PanelHost(state, offset, modifier, indicatorColor = indicatorColor, dimBackgroundColor = dimBackgroundColor)
    }

else -> {
        // Any index outside 0 to 11, including a negative one, lands in this branch.
        val scope = p1 as AnimatedContentScope
        val targetState = p2 as String?
        if (targetState != null) {
            // IntrinsicSize.Min makes the row as tall as its text, so the fillMaxHeight bar inside
            // matches the text's height instead of filling the screen.
            Row(
                Modifier.height(IntrinsicSize.Min).fillMaxWidth(),
            ) {
                // RoundedCornerShape(50) means 50 percent corners, which gives the 2 dp bar fully
                // rounded ends.
                Box(modifier = Modifier.fillMaxHeight().width(2.dp).background(color = UniTheme.currentColorScheme().highlight, shape = RoundedCornerShape(50)))
                Spacer(Modifier.width(16.dp))
                // The test tag lets UI tests find this text.
                Text(
                    modifier = Modifier.testTag("observation_goto_facts_text"),
                    text = targetState,
                    color = UniTheme.currentColorScheme().textSecondary,
                    style = AppTypography.body,
                )
            }
        }
    }

}
        // Every branch except index 7 reaches this return, including index 0, whose branch emits
        // nothing.
        return Unit
    }
}
