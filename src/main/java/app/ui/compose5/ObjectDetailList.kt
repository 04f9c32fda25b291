/*
 * Adds the rows of an object's detail screen to a lazy list. A header block and an actions row are
 * always added. After them come rows for title, tags, subtitle, coordinates, population and nearby
 * items, each added only when its data is present. Most constructor values feed exactly one row.
 * The header block picks between an info card and a terrestrial card, depending on isFavorite and
 * on whether the item is a Terrestrial with a poi.
 */
package app.ui.compose5

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.actions.ScreenSectionContent
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.rentaria.TargetLocation
import galbetec.ui.components.GalbeTecHeader
import galbetec.ui.components.GalbeTecInfoCard
import galbetec.ui.components.terrestrialCard
import galbetec.ui.components.galbeTecActions
import kotlin.jvm.functions.Function0

class ObjectDetailList(
    private val title: String?,
    private val tags: List<String>?,
    private val subtitle: String?,
    private val latitude: Double?,
    private val longitude: Double?,
    private val item: SkyObject,
    private val nearby: List<ProviderItem<Any?, Any?, Any?>>,
    private val address: String?,
    private val isFavorite: Boolean,
    private val rating: Double?,
    private val price: Double?,
    private val category: String?,
    private val website: String?,
    private val phone: String?,
    private val isOpen: Boolean,
    private val description: String?,
    private val location: TargetLocation?,
    private val imageUri: Uri?,
    private val isVerified: Boolean,
    private val onFavoriteClick: Function0<Unit>,
    private val onShareClick: Function0<Unit>,
    private val onMapClick: Function0<Unit>,
    private val showActions: Boolean,
    private val showHours: Boolean,
    private val hoursText: String?,
    private val population: Int?,
    private val dateText: String?,
    private val showReviews: Boolean,
    private val showPhotos: Boolean,
    private val contactName: String?,
    private val rank: Int?,
    private val sourceName: String?,
    private val licenseText: String?,
    private val creditText: String?,
    private val statusText: String?,
    private val isCompact: Boolean,
    private val onHeaderClick: Function1<Any?, Any?>,
    private val onNearbyClick: Function1<Any?, Any?>
) {

    /**
     * A plain extension on LazyListScope, not a composable. It only registers item lambdas, and
     * their composable calls run when the list composes each row. The fixed row order is header,
     * actions, title, tags, subtitle, coordinates, population, nearby.
     */
    fun LazyListScope.Content() {
        item {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                val displayViewMode = item.viewMode
                // The header title comes from item.identifier, not from the title field. The
                // subtitle uses address and falls back to the label resolved from the item only
                // when address is null.
                GalbeTecHeader(
                    title = item.identifier,
                    subtitle = (address ?: resolveLabelString(item, LocalContext.current)),
                    viewMode = displayViewMode,
                    icon = null,
                    distanceKm = 0f,
                    image = {
                        GalbeTecHeaderImage(
                            imageUri = imageUri,
                            item = item
                        )
                    }
                )
                // isFavorite only chooses the card in this block. The favorite state shown in the
                // actions row comes from isVerified instead.
                if (isFavorite) {
                    GalbeTecInfoCard(
                        viewMode = null,
                        rating = rating,
                        price = price,
                        // a bare dash is treated as no category
                        category = category?.takeIf { it != "—" },
                        website = website,
                        phone = phone,
                        isOpen = isOpen,
                        description = description,
                        isDarkMode = false
                    )
                } else {
                    // Null for a non-Terrestrial item or for a Terrestrial without a poi. In that
                    // case the block ends after the header with no card.
                    val instrument = (item as? Terrestrial)?.poi
                    if (instrument != null) {
                        // The coordinates are null when location is null. isOpen is fixed to false
                        // here, whatever the isOpen field holds.
                        terrestrialCard(
                            instrument = instrument,
                            modifier = null,
                            locationLat = location?.latitude,
                            locationLng = location?.longitude,
                            lensName = instrument.localizedName,
                            isOpen = false
                        )
                    }
                }
            }
        }
        item {
            // The last four positional arguments are fixed values, so only the named ones vary
            // with this object's fields.
            galbeTecActions(
                isFavorite = isVerified,
                onFavoriteClick = onFavoriteClick,
                onShareClick = onShareClick,
                onMapClick = onMapClick,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                showActions = showActions,
                showHours = showHours,
                hoursText = hoursText,
                population = population,
                dateText = dateText,
                showReviews = showReviews,
                showPhotos = showPhotos,
                false,
                false,
                false,
                null
            )
        }
        // Uses isNullOrEmpty, so a whitespace-only title such as "  " still gets a row. The
        // subtitle check below uses isNullOrBlank and would hide the same text.
        if (!title.isNullOrEmpty()) {
            item {
                Text2(
                    text = title,
                    maxWidth = 3
                )
            }
        }
        // Both a null tag list and an empty tag list skip the row.
        if (!tags.isNullOrEmpty()) {
            item {
                ItemContent(
                    variant = tags,
                    onClick = 1
                )
            }
        }
        if (!subtitle.isNullOrBlank()) {
            item {
                Text2(
                    text = subtitle,
                    maxWidth = 4
                )
            }
        }
        // Both coordinates must be present. Smart casting to Double works because the fields are
        // private vals.
        if (latitude != null && longitude != null) {
            // Only the exact pair (0.0, 0.0) is skipped. For example, (0.0, 12.5) still shows the
            // section.
            if (latitude != 0.0 || longitude != 0.0) {
                item {
                    // Several fields arrive under differently named parameters, for example
                    // contactName as awake and website as altitude. The pairing shown is what the
                    // section receives.
                    ScreenSectionContent(
                        latitude = latitude,
                        longitude = longitude,
                        notes = description,
                        awake = contactName,
                        altitude = website,
                        priority = rank,
                        observerName = sourceName,
                        observerId = licenseText,
                        contactEmail = creditText,
                        contactCountry = statusText,
                        isCompact = isCompact,
                        onClick = onHeaderClick
                    )
                }
            }
        }
        // Read from the poi's key-value map, independent of the population field used by the
        // actions row. toIntOrNull turns a missing key, text like "12k", or a number beyond Int
        // range into null. For example, "1500" gives 1500.
        val pop = (item as? Terrestrial)?.poi?.keyvalues
            ?.get("population")?.toIntOrNull()
        // Zero and negative values such as "-3" parse successfully but still hide the section.
        if (pop != null && pop > 0) {
            item {
                // hasRailStation receives isCompact.
                PopulationInfoSection(
                    population = pop,
                    hasRailStation = isCompact,
                    maxMinBadge = 1
                )
            }
        }
        if (nearby.isNotEmpty()) {
            item {
                // run makes the new instance the dispatch receiver, while the enclosing item block
                // supplies the LazyItemScope receiver that Content needs.
                ObjectListItemContent(
                    items = nearby,
                    variant = 1,
                    onItemClick = onNearbyClick
                ).run { Content() }
            }
        }
    }
}
