/*
 * Renders one catalog list row: a thumbnail looked up by card id, a title of up to two lines, and
 * a caption row with an optional duration, an optional subtitle and device/best-for icons. In edit
 * mode a favorite switch is overlaid at the trailing edge. The thumbnail URI comes from a
 * repository injected through Koin. The helper asks the repository to preload the card's image and
 * rereads its cache whenever the repository's loaded count changes, so the row recomposes when new
 * entries land. In edit mode the text column reserves trailing space so its text stays clear of
 * the overlaid switch.
 */
package app.catalog.components

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.cards.CardUriRepository
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.theme.applyPressEffect
import app2.CardId
import org.koin.compose.koinInject
import ui.components.AvatarPicture
import ui.components.favoriteSwitch
import ui.components.IconsDevicesBestFor
import ui.components.iconVisibility

/**
 * Edge length of the square thumbnail. The row is at least this plus vertical Spacing on both
 * sides, e.g. 56 + 8 + 8 = 72 dp when the text column is shorter than the thumbnail.
 */
val ItemHeight = 56.dp
val Spacing = 8.dp
/**
 * End padding for the text column in edit mode, 8 dp wider than the 20 dp favorite switch it
 * leaves room for.
 */
val TrailingPadding = 28.dp

@Composable
fun CellCatalogList(
    title: String,
    subtitle: String?,
    duration: String,
    index: Int,
    cardId: CardId?,
    isFavorite: Boolean,
    onFavoriteToggle: () -> Unit,
    onTap: () -> Unit,
    modifier: Modifier = Modifier,
    isActive: Boolean,
    hasDuration: Boolean = true,
    isEditMode: Boolean = true,
    isDevices: Boolean,
    isBestFor: Boolean,
    isPortions: Boolean,
) {
    // A fixed color kept for the composition's lifetime, so the title ignores any theme change.
    val titleColor = remember { Color(0xFFFEFFFF) }

    // The Box stacks the favorite switch over the Row instead of laying it out beside the text,
    // which is why the column needs its own trailing padding.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .applyPressEffect(pressedScale = 1f, pressedAlpha = 1f, onClick = onTap)
                .padding(vertical = Spacing),
            horizontalArrangement = Arrangement.spacedBy(Spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In preview/inspection mode the repository helper is skipped entirely and the avatar
            // gets a null uri.
            val thumbnailUri = if (LocalInspectionMode.current) null else rememberCosmicCardUri(cardId)
            AvatarPicture(
                uri = thumbnailUri,
                iconRes = index,
                size = ItemHeight,
                cornerRadius = Spacing
            )

            // weight(1f) hands the column all width left after the thumbnail and spacing, so long
            // text ellipsizes rather than pushing the row wider.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = if (isEditMode) TrailingPadding else 0.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = titleColor,
                    maxLines = MAX_TEXT_LINES, overflow = TextOverflow.Ellipsis,
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(Spacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With hasDuration false, neither the duration text nor its icon is composed.
                    if (hasDuration) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            iconVisibility(useVectorAsset = isPortions, visible = isActive)
                            Text(
                                text = duration,
                                style = UniTypography.textStyle(TextRole.BodyCaption),
                                color = AppColors.cardArticle,
                                maxLines = MAX_LINE, overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }

                    // Only a null subtitle is omitted; an empty string still composes an empty
                    // Text.
                    subtitle?.let { portionsOrKcal ->
                        Text(
                            text = portionsOrKcal,
                            style = UniTypography.textStyle(TextRole.BodyCaption),
                            color = AppColors.cardArticle,
                            maxLines = MAX_LINE, overflow = TextOverflow.Ellipsis,
                        )
                    }

                    IconsDevicesBestFor(
                        showEnvision = isDevices,
                        showTelescope = isBestFor
                    )
                }
            }
        }

        // Shown under the same flag that adds TrailingPadding to the text column.
        if (isEditMode) {
            favoriteSwitch(
                isFavorite = isFavorite,
                modifier = Modifier.align(Alignment.CenterEnd),
                size = 20.dp,
                onTap = onFavoriteToggle,
            )
        }
    }
}

// Resolves the cached image URI of a card, recomputed whenever the repository's cache changes.
@Composable
private fun rememberCosmicCardUri(cardId: CardId?): Uri? {
    val repo = koinInject<CardUriRepository>()
    // The count's value serves only as a key, so any change re-runs the preload and rereads the
    // cache below.
    val cacheVersion by repo.loadedCount.collectAsState()
    // Relaunches when cardId or the cache version changes; a null cardId launches nothing.
    LaunchedEffect(cardId, cacheVersion) {
        cardId?.let { repo.preloadUri(it.id) }
    }
    // Reads synchronously, so the first composition gets whatever is already cached. A later
    // change to loadedCount brings a fresh read.
    return remember(cardId, cacheVersion) {
        cardId?.let { repo.getCachedUri(it.id) }
    }
}

/**
 * Line limit for the title; captions use MAX_LINE.
 */
internal const val MAX_TEXT_LINES = 2
internal const val MAX_LINE = 1
