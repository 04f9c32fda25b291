/*
 * Renders one catalog card: a fixed-height cover area, then a text block with the title, an
 * optional duration row, and a row holding the subtitle and device icons, with a favorite switch
 * laid over the top-right corner. The cover URI comes from a CardUriRepository injected through
 * Koin. The composable collects the repository's loadedCount StateFlow, reads the cached URI for
 * the item, and launches a CoverLoadEffect that asks the repository to preload it. Each emission
 * of that flow re-keys both the remembered URI and the effect, so a cover that becomes cached
 * replaces the fallback icon on the next recomposition. All text and flags come from the caller.
 */
package app.catalog.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject
import app.cards.CardUriRepository
import app2.A_2
import app.ui.border.subtleBorder
import app.theme.AppColors
import app.theme.TextRole
import app.theme.AppTypography
import app.theme.applyPressEffect
import ui.components.FavoriteSwitch
import ui.components.IconVisibility
import ui.components.IconsDevicesBestFor
import app.flow.transform.AsyncImage

object CellCatalogCards {
    /**
     * This is the height of the image box. The cover and the fallback icon both fill it, so
     * changing it resizes the image area of every card.
     */
    val cardHeight: Dp = 160.dp

    /**
     * The card does not hold favorite state: isFavorite is only displayed, so the caller must flip
     * it for the switch to change. iconActive and isIconVisible only reach the duration row, so
     * they have no visible effect when showDuration is false.
     */
    @Composable
    fun CellCatalogCard(
        title: String,
        subtitle: String?,
        duration: String,
        iconRes: Int,
        item: A_2?,
        isFavorite: Boolean,
        onFavoriteToggle: () -> Unit,
        onTap: () -> Unit,
        modifier: Modifier = Modifier,
        iconActive: Boolean,
        showDuration: Boolean,
        devicesBestFor: Boolean,
        phonesBestFor: Boolean,
        isIconVisible: Boolean
    ) {
        // Remembered without keys, so one shape instance is reused for the clip across
        // recompositions.
        val shape = remember { RoundedCornerShape(8.dp) }

        // Consumir el StateFlow del repositorio para recalcular la URI cuando cambie
        val viewModel: CardUriRepository = koinInject()
        // The collected value is only used as a remember and effect key below. Subscribing here
        // makes every emission recompose the card and look up the URI again.
        val coverMap by viewModel.loadedCount.collectAsState()
        
        // Obtener la URI en caché de la carátula
        val coverUri = remember(item, coverMap) { item?.let { viewModel.getCachedUri(it.a) } }

        // Disparar preload de la carátula
        LaunchedEffect(item, coverMap) {
            // Keyed on item and coverMap, so the preload request is sent again each time the flow
            // emits or the item changes. With a null item the effect does nothing.
            CoverLoadEffect(item, viewModel).invoke()
        }

        // The outer Box lets FavoriteSwitch sit on top of the column, and the caller's modifier
        // applies to the whole card, including the switch.
        Box(
            modifier = modifier
        ) {
            // Clipping before the background keeps the fill inside the rounded corners. The tap
            // handler is attached to this column only, so the switch drawn over it is outside this
            // modifier chain.
            Column(
                modifier = Modifier
                    .clip(shape)
                    .background(AppColors.cardBackground)
                    .subtleBorder(8.dp)
                    .applyPressEffect(onTap),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Imagen
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(cardHeight)
                        .background(Color.Black)
                ) {
                    // A null URI, from a null item or a cover that is not cached yet, falls back
                    // to the bundled iconRes drawable.
                    if (coverUri != null) {
                        // Crop fills the whole 160 dp box and trims any overflow, while the
                        // fallback below uses Fit so the icon stays whole on the black background.
                        AsyncImage(
                            uri = coverUri,
                            contentDescription = title,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Image(
                            painter = painterResource(iconRes),
                            contentDescription = title,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
                // Título, duración, subtítulo y plataformas
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A single line with an ellipsis keeps the card height the same for any title
                    // length.
                    Text(
                        text = title,
                        modifier = Modifier.fillMaxWidth(),
                        style = AppTypography.textStyle(TextRole.BodySecondary),
                        color = AppColors.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // When showDuration is false, the whole row, including the visibility icon, is
                    // left out instead of reserving empty space.
                    if (showDuration) {
                        androidx.compose.foundation.layout.Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            modifier = Modifier.padding(top = 8.dp)
                        ) {
                            // iconRes is passed as null, so only visible and active are provided
                            // for this icon.
                            IconVisibility(
                                visible = isIconVisible,
                                active = iconActive,
                                iconRes = null
                            )
                            Text(
                                text = duration,
                                style = AppTypography.textStyle(TextRole.BodyCaption),
                                color = AppColors.textSecondary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    // The subtitle sits at the start and the device icons at the end of this row.
                    androidx.compose.foundation.layout.Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp)
                    ) {
                        if (subtitle != null) {
                            Text(
                                text = subtitle,
                                style = AppTypography.textStyle(TextRole.BodyOverline),
                                color = AppColors.textSecondary,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // The weighted spacer takes all the width the subtitle and icons leave
                        // over. With a null subtitle, the icons still stay right-aligned.
                        Spacer(modifier = Modifier.weight(1f))
                        IconsDevicesBestFor(
                            devices = devicesBestFor,
                            phones = phonesBestFor,
                            height = 16.dp
                        )
                    }
                }
            }
            // Declared after the column, so it draws above it, anchored at the top-right corner
            // over the image and inset by 8 dp.
            FavoriteSwitch(
                isFavorite = isFavorite,
                onToggle = onFavoriteToggle,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp),
                size = 26.dp
            )
        }
    }
}
