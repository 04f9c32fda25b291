/*
 * Draws a round per-article offline-download button and the dialogs it opens.
 * UniArticleTrailingButtons places an optional tour settings button next to it.
 * UniOfflineArticleButton decides whether the button shows and passes size-estimate and download
 * lambdas, backed by OfflineArticleStore, into UniOfflineDownloadControl. That control collects
 * the store's manifest and running-state flows, derives an OfflineState and renders it through
 * UniOfflineArticleButtonLabel. A click opens either a download confirmation that shows a size
 * estimate or a removal confirmation, and confirming calls back into the store.
 */
package app.ui.compose2

import android.text.format.Formatter
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.DownloadDone
import androidx.compose.material.icons.outlined.FileDownloadOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.serial.TourType
import app.theme.AppColors
import app.theme.appClickable
import app.tour2.OfflineArticleStore
import app.tour2.OfflineState
import app.uni.models.ContentItemType
import app.uni.models.UniWhatsNewArticle
import kotlinx.coroutines.delay
import org.koin.compose.koinInject
import res.R
import ui.buttons.RoundButton
import ui.components.SheetStyle
import ui.components.UniAdaptiveSheets

/**
 * Outer size of the round button, applied after the caller's modifier in
 * UniOfflineArticleButtonLabel.
 */
internal val OfflineArticleButton = 46.dp
private val OfflineIconSize = 24.dp

@Composable
internal fun WigglingIcon(vector: ImageVector) {
    // Short wiggle about the icon's center, then a pause, repeated forever.
    val rotation = remember { Animatable(0f) }
    // Keyed on Unit, so the loop starts once when the icon enters composition and is cancelled
    // when it leaves. One cycle runs 0° to -3° at 100 ms, to 4° at 250 ms and back to 0° at 400
    // ms, then pauses 2000 ms, about 2.4 s in all.
    LaunchedEffect(Unit) {
        while (true) {
            rotation.animateTo(
                0f,
                keyframes {
                    durationMillis = 400
                    -3f at 100
                    4f at 250
                    0f at 400
                },
            )
            delay(2000)
        }
    }
    // The rotation is read inside the graphicsLayer block, so each animation frame updates only
    // the layer and does not recompose the Icon.
    Icon(
        vector,
        contentDescription = null,
        modifier = Modifier.size(OfflineIconSize).graphicsLayer { transformOrigin = TransformOrigin.Center; rotationZ = rotation.value },
        tint = AppColors.accent,
    )
}

@Composable
internal fun DroppingIcon(vector: ImageVector) {
    // Vertical drop offset (in dp) that rests, falls, returns and rests again.
    val transition = rememberInfiniteTransition(label = "offlineDrop")
    // Start and target are both 0, so all movement comes from the keyframes. The icon holds still
    // until 800 ms, sinks 4 dp by 1000 ms, is back by 1200 ms and rests until the 2000 ms restart.
    val drop by transition.animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 2000
                0f at 0
                0f at 800
                4f at 1000
                0f at 1200
                0f at 2000
            },
            repeatMode = RepeatMode.Restart,
        ),
        label = "offlineDropOffset",
    )
    // A positive translationY moves the icon down. The dp value is converted to pixels inside the
    // layer block with that layer's density.
    Icon(
        vector,
        contentDescription = null,
        modifier = Modifier.size(OfflineIconSize).graphicsLayer { translationY = drop.dp.toPx() },
        tint = AppColors.accent,
    )
}

/**
 * Confirm/cancel dialog shared by the download and removal flows. The back gesture, an outside tap
 * and the Cancel button all run the same onDismiss. Only the confirm button's label and colour
 * vary per use.
 */
@Composable
internal fun OfflineArticleAlert(
    title: String,
    message: String,
    confirmTitle: String,
    confirmColor: Color,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(confirmTitle, color = confirmColor) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(title) },
        text = { Text(message) },
        containerColor = AppColors.background,
    )
}

@Composable
internal fun UniArticleTrailingButtons(
    article: UniWhatsNewArticle,
    tourType: TourType,
) {
    // Guided tours get the settings button directly left of the offline button.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (tourType == TourType.GuidedTours) {
            UniTourSettingsButton()
        }
        UniOfflineArticleButton(article, tourType)
    }
}

@Composable
internal fun UniTourSettingsButton() {
    // Settings button that opens the audio settings sheet.
    var showSheet by remember { mutableStateOf(false) }
    val settingsLabel = stringResource(R.string.hash_accessibility_label_settings)
    RoundButton(
        iconRes = R.drawable.ic_gearshape,
        onClick = { showSheet = true },
        modifier = Modifier.semantics {
            contentDescription = settingsLabel
        },
    )
    if (showSheet) {
        // Both the sheet's own dismiss callback and the settings view's showSettings callback
        // clear the flag, which removes the sheet from composition.
        UniAdaptiveSheets.showUniAdaptiveSheet({ showSheet = false }, true, SheetStyle.Default) {
            UniAudioPlayerSettingsView(showSettings = { showSheet = false })
        }
    }
}

@Composable
internal fun UniOfflineArticleButton(
    article: UniWhatsNewArticle,
    tourType: TourType,
    modifier: Modifier = Modifier,
) {
    // Writes a log entry on every recomposition of this button.
    AppLogger.log("UniOfflineArticleButton: recomposition", LogCategory.AppComposeRender)
    // Hidden for articles outside guided tours that have no audio.
    val isAudioOnlyArticle = article.document.media.none {
        it.type == ContentItemType.Audio
    }
    // Returning here happens before the store is injected, so hidden buttons never touch
    // OfflineArticleStore. Guided tours always show the button, whatever media the article has.
    if (tourType != TourType.GuidedTours && isAudioOnlyArticle) return
    val store = koinInject<OfflineArticleStore>()
    val articleId = article.document.id
    UniOfflineDownloadControl(
        articleId = articleId,
        tourType = tourType,
        estimatedBytes = { store.estimateSize(article, tourType) },
        download = {
            store.queueDownload(article, tourType)
            store.downloadHandle?.invoke(article)
        },
        enabled = true,
        modifier = modifier,
    )
}

@Composable
internal fun UniOfflineDownloadControl(
    articleId: String,
    tourType: TourType,
    estimatedBytes: () -> Long?,
    download: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    val store = koinInject<OfflineArticleStore>()
    val manifests by store.manifestsFlow.collectAsState()
    val running by store.runningStatesFlow.collectAsState()
    // Both flows are collected as state, so a new manifest or running-state emission recomposes
    // the control with a freshly derived state.
    val state = store.stateFor(articleId, tourType, manifests, running)
    var showEstimate by remember { mutableStateOf(false) }
    var showRemove by remember { mutableStateOf(false) }
    val offlineArticleLinkLabel = stringResource(R.string.offline_articles_offline_link_)
    UniOfflineArticleButtonLabel(
        state = state,
        modifier = modifier
            .semantics {
                contentDescription = offlineArticleLinkLabel
            }
            .appClickable {
                // Idle opens the size-estimate alert, downloaded the removal
                // confirmation; other states do nothing.
                when (state) {
                    OfflineState.Idle -> showEstimate = true
                    OfflineState.Downloaded -> showRemove = true
                    else -> Unit
                }
            },
        enabled = enabled,
    )
    if (showEstimate) {
        val context = LocalContext.current
        // Without a positive size estimate the generic "unavailable" copy is shown.
        val bytes = estimatedBytes()?.takeIf { it > 0 }
        // formatShortFileSize formats the byte count for the context's locale before it is
        // inserted into the prefix string.
        val message = bytes?.let {
            stringResource(
                R.string.uni_offline_download_estimate_prefix,
                Formatter.formatShortFileSize(context, it),
            )
        } ?: stringResource(R.string.uni_offline_download_estimate_unavailable)
        OfflineArticleAlert(
            title = offlineArticleLinkLabel,
            message = message,
            confirmTitle = stringResource(R.string.offline_articles_store_queue),
            confirmColor = AppColors.accent,
            onConfirm = { download(); showEstimate = false },
            onDismiss = { showEstimate = false },
        )
    }
    if (showRemove) {
        OfflineArticleAlert(
            title = stringResource(R.string.uni_offline_remove_title),
            message = stringResource(R.string.uni_offline_remove_message),
            confirmTitle = stringResource(R.string.uni_offline_remove_button),
            confirmColor = AppColors.destructive,
            onConfirm = {
                store.removeArticle(articleId, tourType.key)
                showRemove = false
            },
            onDismiss = { showRemove = false },
        )
    }
}

@Composable
private fun UniOfflineArticleButtonLabel(
    state: OfflineState,
    modifier: Modifier,
    enabled: Boolean,
) {
    // The caller's semantics and click modifiers come first, and the fixed size is chained after
    // them.
    val sized = modifier.size(OfflineArticleButton)
    // Enabled buttons get a filled disc with a faint white-to-clear border.
    val backdrop = if (enabled) {
        Modifier
            .clip(CircleShape)
            .background(AppColors.background)
            .border(
                width = 0.8.dp,
                brush = Brush.verticalGradient(
                    listOf(Color.White.copy(alpha = 0.2f), Color.White.copy(alpha = 0f)),
                ),
                shape = CircleShape,
            )
    } else Modifier
    // Maps each state to an icon and whether it animates. Queued and Downloading share the same
    // pair and differ only in which animation is picked below.
    val (icon, animateIcon) = when (state) {
        OfflineState.Idle -> Icons.Outlined.Download to false
        OfflineState.Downloading -> Icons.Outlined.Download to true
        is OfflineState.Queued -> Icons.Outlined.Download to true
        OfflineState.Downloaded -> Icons.Outlined.DownloadDone to false
        OfflineState.Failed -> Icons.Outlined.FileDownloadOff to false
    }
    Box(sized.then(backdrop), contentAlignment = Alignment.Center) {
        // The crossfade is keyed on the icon/animation pair. Idle to Queued fades, because the
        // flag changes from false to true. Queued to Downloading keeps the pair (Download, true),
        // so the content just recomposes and swaps from wiggle to drop without a fade.
        Crossfade(targetState = icon to animateIcon, label = "offlineIcon") { (current, active) ->
            when {
                !active -> Icon(
                    current,
                    contentDescription = null,
                    modifier = Modifier.size(OfflineIconSize),
                    tint = AppColors.accent,
                )
                // Reads the outer state rather than the crossfade's target, since that target does
                // not tell Queued from Downloading.
                state is OfflineState.Queued -> WigglingIcon(current)
                else -> DroppingIcon(current)
            }
        }
    }
}
