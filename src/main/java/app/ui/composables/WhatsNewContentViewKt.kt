/*
 * Renders an article as a scrolling sheet, with an optional cover image, a centred title and
 * subtitle, the parsed content blocks, related articles and a confirm button. The article sections
 * are parsed into blocks once for each sections value. Each rendered block records its vertical
 * offset in a shared map, and that map goes with the scroll state and the scroll column's measured
 * height to the tour scroll follower. In safe-top mode with a close handler, a floating navigation
 * bar is drawn over the column instead of the inline close bar. coverImage loads a URL
 * asynchronously and overlays a spinner or warning icon to match the loader's reported state.
 */
package app.ui.composables

import app.uni.models.UniWhatsNewArticle
import app.ui.compose2.ArticleBlockContainer
import app.ui.compose2.BitmapSection
import app.ui.compose2.RelatedArticlesSection
import app.ui.compose2.TourAction
import app.ui.compose2.UniTourArticleScrollFollower
import app.ui.border.uniSheetScroll
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.ButtonClose
import ui.buttons.ButtonDefault
import ui.components.SheetDragIndicator
import ui.components.UniTopBar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter

/**
 * iconSlot, onConfirm and bottomPadding have no defaults, so every caller must pass them, even as
 * null. The six article slots are passed unchanged to each rendered block.
 */
@Composable
fun contentView(
    item: UniWhatsNewArticle,
    titleSlot: ((article: UniWhatsNewArticle) -> Unit)? = null,
    subtitleSlot: ((article: UniWhatsNewArticle) -> Unit)? = null,
    iconSlot: ((article: UniWhatsNewArticle) -> Unit)?,
    trailingSlot: ((article: UniWhatsNewArticle) -> Unit)? = null,
    closeSlot: ((article: UniWhatsNewArticle) -> Unit)? = null,
    footerSlot: ((article: UniWhatsNewArticle) -> Unit)? = null,
    onConfirm: (() -> Unit)?,
    onClose: (() -> Unit)? = null,
    safeTop: Boolean = false,
    bottomPadding: Dp,
    showHeader: Boolean = true,
    maxContentWidth: Dp = Dp.Unspecified,
    relatedArticles: List<UniWhatsNewArticle> = emptyList(),
    onRelatedArticleClick: ((UniWhatsNewArticle) -> Unit)? = null,
    supportSlot: (@Composable () -> Unit)? = null,
    showAllBlocks: Boolean = true,
) {
    val content = item.content

    // Parsing runs again only when the sections value changes, and other recompositions reuse the
    // same list. A block's position in this list is the key used for it in configurate.
    val blocks = remember(content.sections) {
        WhatsNewBlockParser.parse(content.sections)
    }

    // A title that is empty hides the header even when showHeader is true. A title made only of
    // spaces is not empty, so it still shows.
    val showTitleHeader = showHeader && content.title.isNotEmpty()

    val scrollState = rememberScrollState()
    // Maps a block's index in blocks to its y offset, in pixels, inside the scroll column. The map
    // is keyed on blocks, so a new parse starts with an empty map rather than offsets left over
    // from old indices. Skipped blocks get no entry.
    val configurate = remember(blocks) { mutableStateMapOf<Int, Float>() }
    // Holds the scroll column's measured height in pixels. It is 0 until the first size change is
    // reported.
    val navigationComposableHeightPx = remember { mutableIntStateOf(0) }

    // The floating navigation bar replaces the close bar in safe-top mode
    val showNavigationBar = safeTop && onClose != null
    // Written only from the header's position callback, so it stays false when there is no title
    // header.
    val navigationTitleVisible = remember { mutableStateOf(false) }
    val density = LocalDensity.current

    // This is the window y, in pixels, at which the header counts as hidden under the bar. For
    // example, a 48 px status inset plus a bar height that rounds to 112 px gives a threshold of
    // 160 px. It is 0 and unused when the bar is not shown.
    val safeTopHeightPx = if (showNavigationBar) {
        WindowInsets.statusBars.getTop(density) + with(density) { navigationBarHeight.roundToPx() }
    } else 0

    // derivedStateOf makes readers recompose only when the flag flips, not on every scrolled
    // pixel.
    val navigationBackgroundVisible = remember { derivedStateOf { scrollState.value > 0 } }

    // Using a Box lets the navigation bar, added last, draw on top of the column.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // With onClose null, neither the inline close bar nor the floating bar appears.
            if (onClose != null && !showNavigationBar) {
                closeBar(
                    onClose = onClose,
                    safeContent = safeTop,
                    trailing = supportSlot,
                )
            }

            // The size is captured before the scroll and padding modifiers in the chain. widthIn
            // with the default Dp.Unspecified puts no cap on width. In floating-bar mode, the
            // status-bar inset and bar height are added to the top padding.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .widthIn(max = maxContentWidth)
                    .fillMaxSize()
                    .onSizeChanged { navigationComposableHeightPx.intValue = it.height }
                    .then(uniSheetScroll(scrollState))
                    .then(
                        if (showNavigationBar) {
                            Modifier
                                .windowInsetsPadding(WindowInsets.statusBars)
                                .padding(top = navigationBarHeight)
                        } else Modifier
                    )
                    .padding(16.dp)
                    .padding(bottom = bottomPadding)
                    .then(
                        if (safeTop) Modifier.windowInsetsPadding(WindowInsets.navigationBars) else Modifier
                    ),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Copying the value into a local lets the null check smart-cast it to String for
                // the call below.
                val coverImageUrl = content.coverImage
                if (!coverImageUrl.isNullOrBlank()) {
                    coverImage(coverImageUrl)
                }

                if (showTitleHeader) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp)
                            .then(
                                if (showNavigationBar) {
                                    // The bar title appears once the header has scrolled under the bar
                                    Modifier.onGloballyPositioned {
                                        // For example, with a 160 px threshold, a header bottom at
                                        // 170 px leaves the title hidden. After scrolling 20 px
                                        // further, the bottom is at 150 px and the title shows.
                                        navigationTitleVisible.value =
                                            it.boundsInWindow().bottom <= safeTopHeightPx
                                    }
                                } else Modifier
                            ),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = content.title,
                            color = AppColors.articleTitle,
                            style = UniTypography.textStyle(TextRole.TitleH2),
                            textAlign = TextAlign.Center
                        )

                        // The local copy lets the null check smart-cast the value for Text.
                        val subtitle = content.subtitle
                        if (!subtitle.isNullOrBlank()) {
                            Text(
                                text = subtitle,
                                color = AppColors.articleSubtitle,
                                style = UniTypography.textStyle(TextRole.BodyCaption),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }

                // TourAction blocks are never rendered, and BitmapSection blocks render only when
                // showAllBlocks is true. index comes from the full list, so configurate keys keep
                // their block positions and leave gaps where blocks are skipped.
                blocks.forEachIndexed { index, block ->
                    if (block !is TourAction && (showAllBlocks || block !is BitmapSection)) {
                        // onPlaced runs on every placement, so each recorded offset stays current
                        // after relayout.
                        ArticleBlockContainer(
                            index,
                            blocks,
                            Modifier
                                .fillMaxWidth()
                                .onPlaced { configurate[index] = it.positionInParent().y }
                        ) {
                            RowScrollSection(
                                block,
                                item,
                                titleSlot,
                                subtitleSlot,
                                iconSlot,
                                trailingSlot,
                                closeSlot,
                                footerSlot
                            )
                        }
                    }
                }

                // The height is passed as a lambda, so it is read when the follower asks for it
                // and reflects the latest measured value.
                UniTourArticleScrollFollower(blocks, scrollState, configurate) {
                    navigationComposableHeightPx.intValue
                }

                // The section needs both a click handler and at least one related article.
                if (onRelatedArticleClick != null && relatedArticles.isNotEmpty()) {
                    RelatedArticlesSection(
                        relatedArticles,
                        onRelatedArticleClick,
                        Modifier.fillMaxWidth().padding(top = 8.dp),
                        16.dp
                    )
                }

                // With the column's 16.dp spacing on both sides of the spacer, the button sits
                // 56.dp below the previous item.
                if (onConfirm != null) {
                    Spacer(modifier = Modifier.height(24.dp))

                    // The label comes from an app string resource. The button adds its own
                    // navigation-bar padding.
                    ButtonDefault(
                        text = stringResource(2131887280),
                        onClick = { onConfirm() },
                        modifier = Modifier
                            .navigationBarsPadding()
                            .fillMaxWidth()
                    )
                }
            }
        }

        // onClose!! cannot throw here, because showNavigationBar is true only when onClose is
        // non-null. Both visibility flags are read here, so this bar recomposes when either one
        // changes.
        if (showNavigationBar) {
            articleNavigationBar(
                onClose = onClose!!,
                title = content.title,
                showTitle = navigationTitleVisible.value,
                showBackground = navigationBackgroundVisible.value,
                trailing = supportSlot
            )
        }
    }
}

/**
 * Shows the image in a fixed 200.dp-high, full-width box with 16.dp rounded corners. The image is
 * cropped to fill the box.
 */
@Composable
fun coverImage(url: String) {
    // The state starts as Empty, so the spinner shows before the loader reports anything.
    val state = remember { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }

    Box(
        modifier = Modifier.fillMaxWidth()
            .height(200.dp)
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Each state change reported by the loader is stored in state, which picks the overlay
        // below.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            onState = { state.value = it },
        )

        // The overlay is drawn after the image, so it covers it. Loading and Empty both show the
        // spinner, and Error shows a faint warning icon. Success and any other state fall to else,
        // leaving only the image visible.
        when (state.value) {
            is AsyncImagePainter.State.Loading,
            is AsyncImagePainter.State.Empty -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Gray.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color.White
                    )
                }
            }
            is AsyncImagePainter.State.Error -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Gray.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Warning,
                        contentDescription = null,
                        tint = Color.White.copy(alpha = 0.3f)
                    )
                }
            }
            else -> {}
        }
    }
}
