package app.ui.hub

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.hub.components.TourCardStyle
import app.hub.components.UniHubTourCard
import app.serial.SummaryState
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import com.fentavel.valrevik.R

/** An entry of a collection's list (UniHubCollectionListScreen): its card at the list's width, which opens it. */
@Composable
fun AnnouncementsEntryItem(entry: UniHubCollectionEntry, tourType: TourType, onClick: () -> Unit) {
    UniHubTourCard(
        image = entry.coverImageUrl,
        title = UniHubCollectionEntry.selectLocalizedTitle(entry.titles) ?: entry.id,
        category = UniHubCollectionEntry.selectLocalizedTitle(entry.subtitles).orEmpty(),
        style = TourCardStyle.Grid,
        onClick = onClick,
    )
}

/** The device filter's name, on the tabs of a collection's list. */
@Composable
fun SummaryState.label(): String = stringResource(
    when (this) {
        SummaryState.All -> R.string.hub_filter_all
        SummaryState.Telescope -> R.string.hub_filter_telescope
        SummaryState.Binocular -> R.string.hub_filter_binocular
    }
)
