/*
 * Shows a Wikipedia section for a given field: a summary card that moves between loading, failed
 * and loaded views, and an optional horizontal gallery of images. GalbeTecWikipediaCard owns all
 * state, keyed on wikipediaField, and a LaunchedEffect hands the summary and gallery holders to
 * loadPeakData while the UI only reads them. A retry counter drives reloads: the failed view bumps
 * it, which restarts the effect. Tapping a gallery tile stores its index, which opens a
 * full-screen dialog at that image until it is dismissed.
 */
package galbetec.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BrokenImage
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.http.WikipediaSummary
import app.browser.BrowserLauncher
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import org.koin.compose.koinInject

@Composable
fun GalbeTecWikipediaCard(wikipediaField: String, modifier: Modifier) {
    val context = LocalContext.current
    val preferences = koinInject<UserPreferencesStore>()

    // Keying on wikipediaField means a new field starts over: the summary returns to
    // LoadingSummary, the gallery empties and the retry counter resets to 0.
    val wikipediaSummaryField = androidx.compose.runtime.remember(wikipediaField) { androidx.compose.runtime.mutableStateOf<WikipediaSummaryState>(LoadingSummary) }
    val wikipediaGalleryField = androidx.compose.runtime.remember(wikipediaField) { androidx.compose.runtime.mutableStateOf(emptyList<app.http.MediaItem2>()) }
    val helpButton = androidx.compose.runtime.remember(wikipediaField) { androidx.compose.runtime.mutableIntStateOf(0) }
    // This has no key, so the open-dialog index is kept across field changes.
    val wikipediaSheetField = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<Int?>(null) }

    // Reloads when the field changes or the retry counter is bumped
    androidx.compose.runtime.LaunchedEffect(wikipediaField, helpButton.intValue) {
        loadPeakData(wikipediaSummaryField, wikipediaGalleryField, wikipediaField)
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Locale.ROOT makes the uppercase title the same on every device, so locale-specific
            // case rules such as Turkish dotted i do not apply.
            Text(
                text = androidx.compose.ui.res.stringResource(R.string.wikipedia_section_title).uppercase(java.util.Locale.ROOT),
                color = AppColors.getTextPrimary(),
                style = UniTypography.getTextStyle(TextRole.TitleH3),
            )
            when (val state = wikipediaSummaryField.value) {
                is LoadingSummary -> WikipediaLoadingView()
                is StatusMessage -> WikipediaFailedView(onRetry = { helpButton.intValue++ })
                is LoadedSummary -> WikipediaLoadedView(
                    summary = state.summary,
                    onCitationClick = remember(context, preferences) { { url: String -> BrowserLauncher.openUrl(context, url, preferences.browserPreference) } },
                )
            }
        }

        // When the gallery list is empty, its title and row are not shown at all.
        if (wikipediaGalleryField.value.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = androidx.compose.ui.res.stringResource(R.string.wikipedia_gallery_title).uppercase(java.util.Locale.ROOT),
                    color = AppColors.getTextPrimary(),
                    style = UniTypography.getTextStyle(TextRole.TitleH3),
                )
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The tile's index is stored so the dialog can open at the image that was
                    // tapped.
                    itemsIndexed(wikipediaGalleryField.value) { index, item ->
                        WikipediaGalleryImage(item = item, onClick = { wikipediaSheetField.value = index })
                    }
                }
            }
        }
    }

    // A non-null index means the dialog is open; both dismiss paths set it back to null, which
    // removes the dialog on the next recomposition.
    wikipediaSheetField.value?.let { afterIndex ->
        androidx.compose.ui.window.Dialog(
            onDismissRequest = { wikipediaSheetField.value = null },
            properties = androidx.compose.ui.window.DialogProperties(usePlatformDefaultWidth = false),
        ) {
            WikipediaGalleryFullscreen(
                items = wikipediaGalleryField.value,
                initialIndex = afterIndex,
                onDismiss = { wikipediaSheetField.value = null },
            )
        }
    }
}

/**
 * Shows a warning message and a retry link on a rounded, bordered card styled like the loading and
 * loaded views.
 */
@Composable
fun WikipediaFailedView(onRetry: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.getBackground(), androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .border(1.dp, AppColors.getBorder().copy(alpha = 0.3f), androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the icon and message all leftover width, so the retry text stays at the
        // end of the row.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(imageVector = Icons.Filled.Warning, contentDescription = null, tint = AppColors.getTextSecondary())
            Text(
                text = androidx.compose.ui.res.stringResource(R.string.wikipedia_fetch_failed),
                color = AppColors.getTextSecondary(),
                style = UniTypography.getTextStyle(TextRole.BodySecondary),
            )
        }
        Text(
            text = androidx.compose.ui.res.stringResource(R.string.retry),
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onRetry,
            ),
            color = AppColors.getLink(),
            style = UniTypography.getTextStyle(TextRole.BodySecondary),
        )
    }
}

/**
 * Draws one 120 dp tile that loads item.url and puts a spinner or a broken-image icon over it
 * while the load is pending or has failed.
 */
@Composable
fun WikipediaGalleryImage(item: app.http.MediaItem2, onClick: () -> Unit) {
    val context = LocalContext.current
    // Keyed on item.id, so a tile reused for a different item goes back to Empty instead of
    // showing the old item's load state.
    val wikipediaSummaryField = androidx.compose.runtime.remember(item.id) { androidx.compose.runtime.mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }

    Box(
        modifier = Modifier
            .size(120.dp)
            .clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .background(AppColors.getBackground())
            .border(1.dp, AppColors.getBorder().copy(alpha = 0.3f), androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(item.url)
                .setHeader("User-Agent", "SkyApp-Android/1.0 (https://www.skyapp.example; support@skyapp.example)")
                .build(),
            contentDescription = item.description,
            onState = { wikipediaSummaryField.value = it },
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        // Children of a Box are drawn in order, so this overlay sits on top of the image. Empty
        // counts as loading, so a spinner shows before the first state callback. Success and any
        // other state draw nothing.
        when (wikipediaSummaryField.value) {
            is AsyncImagePainter.State.Loading, is AsyncImagePainter.State.Empty -> CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = AppColors.getTextSecondary(),
                strokeWidth = 2.dp,
            )

            is AsyncImagePainter.State.Error -> Icon(
                imageVector = Icons.Filled.BrokenImage,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = AppColors.getPlaceholder(),
            )

            else -> {}
        }
    }
}

/**
 * Shows the article text and, when a page URL is present, a centred underlined citation that
 * passes that URL to onCitationClick.
 */
@Composable
fun WikipediaLoadedView(summary: WikipediaSummary, onCitationClick: (String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.getBackground(), androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .border(1.dp, AppColors.getBorder().copy(alpha = 0.3f), androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val extract = summary.extract
        // The extract is preferred. The description is used only when the extract is null or
        // blank, and if both are missing only the citation, if any, appears.
        if (extract != null && !extract.isBlank()) {
            Text(text = extract, color = AppColors.getTextSecondary(), style = UniTypography.getTextStyle(TextRole.BodySecondary))
        } else {
            val description = summary.description
            if (description != null && !description.isBlank()) {
                // Only the first character is uppercased; for example, "mountain in the alps"
                // becomes "Mountain in the alps".
                val capitalized = description.replaceFirstChar { it.uppercase() }
                Text(
                    text = capitalized,
                    color = AppColors.getTextSecondary(),
                    fontStyle = FontStyle.Italic,
                    style = UniTypography.getTextStyle(TextRole.BodySecondary),
                )
            }
        }

        // Copying into a local val lets the click lambda use pageUrl as non-null after the null
        // check.
        val pageUrl = summary.pageUrl
        if (pageUrl != null) {
            // The spacer is only there when the citation follows, which keeps a gap between it and
            // the text above.
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = androidx.compose.ui.res.stringResource(R.string.wikipedia_citation),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onCitationClick(pageUrl) },
                    ),
                color = AppColors.getTextSecondary(),
                style = UniTypography.getTextStyle(TextRole.BodyCaption),
                textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Shows a small spinner and loading text on the same card styling as the other views, so the card
 * frame stays in place when the state changes.
 */
@Composable
fun WikipediaLoadingView() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.getBackground(), androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .border(1.dp, AppColors.getBorder().copy(alpha = 0.3f), androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppColors.getTextSecondary(), strokeWidth = 2.dp)
        Text(
            text = androidx.compose.ui.res.stringResource(R.string.loading_ellipsis),
            color = AppColors.getTextSecondary(),
            style = UniTypography.getTextStyle(TextRole.BodySecondary),
        )
    }
}
