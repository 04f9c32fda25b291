package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.catalog3.SkyObject
import app.theme.AppColors
import app.tour2.GuidedTourSession
import app.tour2.TourPhase
import app.uni.models.UniTourPlayerBanner
import app.uni.models.UniTourStop
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/** The player's shape: how far it has morphed from the button (0) to the player (1), its height and the navigation bar under it. */
data class TourPlayerGeometry(val morph: Float, val panelHeightPx: Float, val navBarBottomPx: Int)

/**
 * The tour player over home: the tour's title, the current stop's status, the stops (the current
 * one marked; a tap goes to it), the banner, Start (while the tour waits) or Next, and End, which
 * asks for a confirmation ([UniTourCloseConfirmation]).
 */
@Composable
fun TourPlayerPanel(
    title: String?,
    stops: List<UniTourStop>,
    currentIndex: Int,
    banner: UniTourPlayerBanner?,
    status: String,
    activeObject: SkyObject?,
    onSelect: (Int) -> Unit,
    onSkip: () -> Unit,
    hidesBanner: Boolean,
    onInfo: (Int) -> Unit,
    modifier: Modifier,
    geometry: TourPlayerGeometry,
    onClose: () -> Unit,
) {
    val session: GuidedTourSession = koinInject()
    val phase by session.phaseFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val bottom = with(LocalDensity.current) { geometry.navBarBottomPx.toDp() }
    Box(modifier.fillMaxSize().padding(bottom = bottom), contentAlignment = Alignment.BottomCenter) {
        Column(
            Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(16.dp)).background(AppColors.cardBackground).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(title ?: "", color = AppColors.textPrimary, fontWeight = FontWeight.Medium, modifier = Modifier.clickable { onInfo(currentIndex) })
            if (banner != null && !hidesBanner) Text("${banner.overline} ${banner.label}", color = AppColors.textSecondary)
            Text(status, color = AppColors.textSecondary)
            stops.forEachIndexed { index, stop ->
                Text(
                    stop.label,
                    color = if (index == currentIndex) AppColors.accent else AppColors.textPrimary,
                    fontWeight = if (index == currentIndex) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.fillMaxWidth().clickable { onSelect(index) },
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (phase == TourPhase.Starting || phase == TourPhase.AwaitingStart) {
                    TextButton(onClick = { scope.launch { session.afterButtonPress() } }) { Text(stringResource(R.string.tour_player_start)) }
                } else {
                    TextButton(onClick = onSkip) { Text(stringResource(R.string.tour_player_next)) }
                }
                TextButton(onClick = onClose) { Text(stringResource(R.string.tour_player_close)) }
            }
        }
    }
    if (phase == TourPhase.Ending) {
        UniTourCloseConfirmation(onCancel = { session.keepTour() }, onDismissArticle = {}, scope = scope)
    }
}
