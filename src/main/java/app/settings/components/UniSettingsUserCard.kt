/*
 * Renders a tappable settings card that picks one of two fixed-height layouts from the loggedIn
 * flag and wires the same onClick to whichever is shown. Both layouts draw a cropped full-size
 * background image under a padded row holding a weighted text column and a trailing 24dp tinted
 * icon. The logged-in layout adds a dark overlay and shows a caller-supplied title, or a resource
 * string when title is null. The no-account layout ignores title and uses only resource strings.
 */
package app.settings.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/**
 * Fixed height of the logged-in card; its two single-line texts and icon are centred vertically
 * inside it after 12dp vertical padding.
 */
private val loggedInHeight = 72.dp
/**
 * Taller fixed height for the no-account card, leaving room for a title of up to two lines.
 */
private val noAccountHeight = 124.dp

/**
 * Entry point; title is read only when loggedIn is true, so passing it with loggedIn false changes
 * nothing.
 */
@Composable
internal fun UniSettingsUserCard(
    loggedIn: Boolean,
    title: String? = null,
    onClick: () -> Unit
) {
    // The early return keeps exactly one layout in composition, so flipping loggedIn swaps the
    // whole subtree.
    if (loggedIn) {
        LoggedInContent(title, onClick)
        return
    }

    NoAccountContent(onClick)
}

@Composable
private fun LoggedInContent(title: String?, onClick: () -> Unit) {
    val gradient = androidx.compose.ui.res.painterResource(R.drawable.ic_cardview_profile_opened_gradient)
    // Only null falls back to the resource string; an empty title is shown as is.
    val loggedInTitle = title ?: androidx.compose.ui.res.stringResource(R.string.un_auth_my_cardview_bottom_title)
    // Read once so the subtitle colour and the icon tint always match.
    val secondary = AppColors.textSecondary

    // Clip comes before clickable, so the press indication is confined to the rounded 8dp corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(loggedInHeight)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first so later children paint over it; Crop fills the fixed-height box and trims
        // overflow instead of letterboxing.
        Image(
            painter = gradient,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Dark translucent overlay over the background image
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.55f))
        )
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text all the width left after the 24dp icon and 8dp gap, so long
            // text is cut by maxLines rather than pushing the icon out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = loggedInTitle,
                    color = AppColors.textPrimary,
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    maxLines = 1
                )
                Text(
                    text = androidx.compose.ui.res.stringResource(R.string.un_auth_my_cardview_bottom_subtitle),
                    color = secondary,
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                    maxLines = 1
                )
            }
            // No content description, so accessibility services skip the icon; the card's own
            // click carries the action.
            androidx.compose.foundation.Image(
                painter = androidx.compose.ui.res.painterResource(R.drawable.ic_strelka_filled),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(secondary)
            )
        }
    }
}

/**
 * Same structure as the logged-in layout, but with no overlay, a 12dp gap and title-role text
 * styles.
 */
@Composable
private fun NoAccountContent(onClick: () -> Unit) {
    val secondary = AppColors.textSecondary
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(noAccountHeight)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = androidx.compose.ui.res.painterResource(R.drawable.qr_card),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Uppercased locale-invariantly and allowed two lines, while the subtitle stays on
                // one.
                Text(
                    text = androidx.compose.ui.res.stringResource(R.string.profile_cardview_title).uppercase(),
                    color = AppColors.textPrimary,
                    style = UniTypography.textStyle(TextRole.TitleH3),
                    maxLines = 2
                )
                Text(
                    text = androidx.compose.ui.res.stringResource(R.string.profile_cardview_subtitle),
                    color = secondary,
                    style = UniTypography.textStyle(TextRole.TitleSubtitle),
                    maxLines = 1
                )
            }
            androidx.compose.foundation.Image(
                painter = androidx.compose.ui.res.painterResource(R.drawable.ic_strelka_filled),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(secondary)
            )
        }
    }
}
