package app.statusheader

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.compose.koinInject
import app.envision.session.EnvisionSession
import app.resources2.ResourceLookup
import app.nav.NavMode
import app.theme.AppColors
import ui.components.AlertSeverity
import java.util.UUID

/** Icon size of a mode item. */
internal val iconSize = 16.dp

/** Gap between icon and text label within a mode item. */
internal val itemSpacing = 4.dp

/** Gap between mode items in the rail. */
internal val sectionPadding = 14.dp

/**
 * A single mode entry: icon and label.
 *
 * Fully opaque when selected, faded to 35% when not.
 */
@Composable
fun modeItem(
    mode: NavMode,
    selected: Boolean,
    style: TextStyle,
    modifier: Modifier
) {
    val context = LocalContext.current
    // The same colour tints both the icon and the label. The row alpha then dims unselected items
    // further, on top of the muted colour.
    val color = if (selected) AlertSeverity.Normal.color() else AppColors.textMuted
    Row(
        modifier = modifier.alpha(if (selected) 1.0f else 0.35f),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icons are chosen by ordinal, so reordering NavMode entries swaps icons between modes.
        // Any ordinal past 3 throws instead of drawing nothing.
        val icon = when (mode.ordinal) {
            0 -> 2131231254
            1 -> 2131231385
            2 -> 2131231225
            3 -> 2131231374
            else -> throw NoWhenBranchMatchedException()
        }
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color)
        )
        Text(
            text = ResourceLookup.getFormattedString(context, mode.label()),
            color = color,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = style
        )
    }
}

/**
 * Mode rail — fades in while the session reports a status, fades out when it clears.
 *
 * @param sessionUuid null before the first connection (nothing shown); once a UUID has been
 * seen, the last non-null one keeps being used.
 */
@Composable
fun modeRail(
    sessionUuid: UUID?,
    modifier: Modifier = Modifier
) {
    // Keeps the last non-null session UUID.
    val lastUuid = remember { mutableStateOf<UUID?>(null) }
    // Written during composition so that a later null from the caller does not hide the rail. The
    // remembered value survives recomposition.
    if (sessionUuid != null) {
        lastUuid.value = sessionUuid
    }
    // Returns before the session is injected, so nothing is composed or collected until a UUID has
    // been seen at least once.
    val uuid = lastUuid.value ?: return

    val session = koinInject<EnvisionSession>()
    // getOrPut registers a flow holding null for a UUID with no mode yet, so collection can start
    // before any mode arrives. While it holds null every item is shown unselected.
    val modeState = session.modeFlows.getOrPut(uuid) { MutableStateFlow(null) }
        .asStateFlow()
        .collectAsState()
    val status = session.statusFlow(uuid).collectAsState().value
    // Visibility follows the status only, so the rail can be visible while no mode is selected.
    val alive = status != null

    AnimatedVisibility(
        visible = alive,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(250)),
        exit  = fadeOut(animationSpec = tween(250))
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(sectionPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Items appear in NavMode declaration order, the same order the ordinal-based icon
            // choice relies on.
            NavMode.entries.forEach { entry ->
                modeItem(entry, selected = entry == modeState.value, style = LocalTextStyle.current, modifier = Modifier)
            }
        }
    }
}
