/*
 * Renders one block of a What's New article in Compose. UniWhatsNewBlockView switches on the
 * block's type. Media blocks look up their WhatsNewMedia by id and fall back to a logged warning
 * and a placeholder. Button blocks send their clicks to the numbered action callbacks. Connection
 * blocks derive a tour-card button state from the device store, the command-scope store and the
 * guided-tour session, all injected through Koin. Text blocks go to UniWhatsNewTextView, which
 * renders markdown under a replaced LocalUriHandler so that links can reach the first three
 * callbacks.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.gif.UniGif
import app.markdown.blocks.AppBlockUtils
import app.markdown.markdownTypography
import app.media.StreamUtils
import app.quarator.util.AppUtils
import app.tour2.ConnectionState
import app.tour2.GuidedTourSession
import app.ui.composables.ThumbnailPlaceholder
import app.ui.compose4.HorizontalRule
import app.theme.AppColors
import app.ui.theme.FontFamilies
import app.theme.TextRole
import app.theme.UniTypography
import app.uni.models.WhatsNewMedia

import com.mikepenz.markdown.compose.elements.MarkdownParagraph
import com.mikepenz.markdown.model.markdownDimens
import com.mikepenz.markdown.model.markdownPadding

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import org.koin.compose.koinInject

/**
 * Full-width divider with 32dp above and below. Divider blocks and markdown horizontal rules both
 * use it, so the two look the same.
 */
@Composable
fun ArticleHorizontalRule() {
    HorizontalRule(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 32.dp),
        color = AppColors.divider,
    )
}

/**
 * The callbacks are split by role. onAction1 handles celestial buttons, onAction2 terrestrial
 * buttons and onAction3 object-page buttons; text links also reach these three. onAction4,
 * onAction5 and onAction6 serve the connection card's main, setup-guide and compass clicks. Each
 * receives the block itself as the WhatsNewButtonAction.
 */
@Composable
fun UniWhatsNewBlockView(
    block: TourAction,
    mediaArray: List<WhatsNewMedia>,
    language: String,
    onAction1: (WhatsNewButtonAction) -> Unit,
    onAction2: (WhatsNewButtonAction) -> Unit,
    onAction3: (WhatsNewButtonAction) -> Unit,
    onAction4: (WhatsNewButtonAction) -> Unit,
    onAction5: (WhatsNewButtonAction) -> Unit,
    onAction6: (WhatsNewButtonAction) -> Unit,
) {
    // BitmapSection blocks deliberately render nothing here.
    when (block) {
        is BitmapSection -> { }
        is TextWhatsNewBlock -> {
            UniWhatsNewTextView(
                block.markdown,
                onAction1,
                onAction2,
                onAction3)
        }

        is ImageWhatsNewBlock -> {
            // Media is matched by id, and the first match wins if ids repeat. A miss logs the
            // requested id together with every available id, which makes mismatched article data
            // easy to spot.
            val m = mediaArray.firstOrNull { it.id == block.mediaId }
            if (m != null) {
                ImageContent(m, language)
            } else {
                AppLogger.w(LogCategory.AppWhatsNew) {
                    "[WhatsNew] Image media '${block.mediaId}' not found. Available: ${mediaArray.map { it.id }}"
                }
                ThumbnailPlaceholder(1, Modifier)
            }
        }

        is VideoWhatsNewBlock -> {
            val m = mediaArray.firstOrNull { it.id == block.mediaId }
            if (m != null) {
                WhatsNewVideoPlayer(m, language)
            } else {
                AppLogger.w(LogCategory.AppWhatsNew) {
                    "[WhatsNew] Video media '${block.mediaId}' not found. Available: ${mediaArray.map { it.id }}"
                }
                ThumbnailPlaceholder(1, Modifier)
            }
        }

        is GifWhatsNewBlock -> {
            val m = mediaArray.firstOrNull { it.id == block.mediaId }
            if (m != null) {
                // A URL that is blank for the current language renders nothing at all: no GIF, no
                // placeholder and no log entry. A null aspectRatio is passed through unchanged to
                // UniGif.
                m.urlFor(language).ifBlank { null }?.let { url ->
                    UniGif(
                        url,
                        null,
                        m.aspectRatio?.toFloat(),
                        0f,
                    )
                }
            } else {
                AppLogger.w(LogCategory.AppWhatsNew) {
                    "[WhatsNew] GIF media '${block.mediaId}' not found. Available: ${mediaArray.map { it.id }}"
                }
                ThumbnailPlaceholder(1, Modifier)
            }
        }

        is DividerWhatsNewBlock -> {
            ArticleHorizontalRule()
        }

        is LinkWhatsNewBlock -> {
            // The audio track is resolved again only when the URL, media list or language changes.
            // If resolution returns null, the block renders nothing.
            val m = remember(block.url, mediaArray, language) {
                StreamUtils.resolveAudioTrack(block.url, language, mediaArray)
            }
            m?.let { UniWhatsNewPodcastSection(it, null) }
        }

        is CelestialWhatsNewBlock -> {
            // overrideText, when present, replaces the block's own text on the button.
            UniWhatsNewButton(
                block.overrideText ?: block.text,
                ArticleRowContent.Celestial,
                Dimens.ShowInSky,
                { onAction1(block) },
                null,
            )
        }

        is TerrestrialWhatsNewBlock -> {
            UniWhatsNewButton(
                block.overrideText ?: block.text,
                ArticleRowContent.Terrestrial,
                Dimens.ShowInSky,
                { onAction2(block) },
                null,
            )
        }

        is ConnectionWhatsNewBlock -> {
            // These dependencies come from Koin, so every connection block shares the same device
            // store and tour session.
            val deviceManager: DevicesStateStore = koinInject()
            val session: GuidedTourSession = koinInject()
            val connectedState by deviceManager.connectedDevicesState.collectAsState()
            val phase by session.phaseFlow.collectAsState()
            val device by session.deviceFlow.collectAsState()
            val quarator: EnvisionControlStore = koinInject()
            // The remember keeps the combined flow from being rebuilt on each recomposition, which
            // would restart its collection. The value reads false until the first emission. It is
            // true only while a binocular is among the connected devices and the command scope is
            // a guide scope.
            val isBinocularConnected by remember(deviceManager, quarator) {
                combine(
                    deviceManager.connectedDevicesFlow,
                    quarator.commandScopeFlow,
                ) { devices, commandScope ->
                    ArticleTourData.Binocular.deviceType in devices && commandScope.isGuide
                }
                    .distinctUntilChanged()
            }.collectAsState(initial = false)
            // Same pattern as above, but for the telescope, and it does not depend on the command
            // scope.
            val isTelescopeConnected by remember(deviceManager) {
                deviceManager.connectedDevicesFlow
                    .map { devices -> ArticleTourData.Telescope.deviceType in devices }
                    .distinctUntilChanged()
            }.collectAsState(initial = false)
            // State reported by the devices themselves; null when nothing overrides the default.
            val buttonState by remember(deviceManager, quarator, block.device.ordinal) {
                // The flow is keyed on block.device.ordinal, so it is rebuilt if the block's
                // device changes.
                combine(
                    deviceManager.connectedDevicesFlow,
                    quarator.commandScopeFlow,
                ) { devices, commandScope ->
                    if (block.device.deviceType in devices && commandScope.isGuide) BodyDao.Stop else null
                }.distinctUntilChanged()
            }.collectAsState(initial = null)
            // Precedence while Idle: Connect if the device type is not connected. Otherwise use
            // buttonState if it is non-null. Otherwise Waiting for a connected binocular or
            // telescope block, else Start. For example, an Idle phase with the telescope connected
            // and a non-guide scope gives buttonState null, isTelescopeConnected true, and
            // therefore Waiting.
            val state = when (phase) {
                ConnectionState.Idle -> if (!connectedState.contains(block.device.deviceType)) {
                    BodyDao.Connect
                } else {
                    buttonState ?: when {
                        block.device == ArticleTourData.Binocular && isBinocularConnected -> BodyDao.Waiting
                        block.device == ArticleTourData.Telescope && isTelescopeConnected -> BodyDao.Waiting
                        else -> BodyDao.Start
                    }
                }

                // While a tour is starting or finishing, every connection card is disabled.
                ConnectionState.Starting -> BodyDao.Disabled
                // During Running or Paused, only the card for the session's current device offers
                // Stop. Cards for other devices are disabled.
                ConnectionState.Running, ConnectionState.Paused -> if (block.device == device) BodyDao.Stop else BodyDao.Disabled
                ConnectionState.Finishing -> BodyDao.Disabled
            }
            // Stop goes straight to session.stop() instead of through a callback, so the caller is
            // not notified of it.
            StartTourCard(
                device = block.device,
                buttonState = state,
                onClick = { onAction4(block) },
                onClickStop = { session.stop() },
                onClickSetupGuide = { onAction5(block) },
                null,
                onClickCompass = { onAction6(block) },
            )
        }

        is ObjectPageWhatsNewBlock -> {
            UniWhatsNewButton(
                block.overrideText ?: block.text,
                ArticleRowContent.Celestial,
                Dimens.OpenObjectPage,
                {
                    onAction3(block)
                },
                null,
            )
        }
    }
}

/**
 * Renders article markdown with app colors and typography. Block quotes get their own color and
 * type set, rendered as a card. Links are routed through TourUriHandler.
 */
@Composable
fun UniWhatsNewTextView(
    markdown: String,
    onAction1: (WhatsNewButtonAction) -> Unit,
    onAction2: (WhatsNewButtonAction) -> Unit,
    onAction3: (WhatsNewButtonAction) -> Unit,
) {
    val typography = UniTypography.textStyle(TextRole.BodySecondary)
    // Body text color follows the dark/light setting; headings stay white.
    val isDark = LocalIsDark.current
    // Body text is white in dark mode and textPrimary otherwise.
    val textColor = if (isDark) AppColors.white else AppColors.textPrimary
    val primaryMediumFamily = FontFamilies.mediumFontFamily

    // This style drives h1 to h3. It is always white, medium weight and the medium font family,
    // with sizes taken from the TitleH1 to TitleH3 roles.
    val headingStyle = typography.copy(color = AppColors.white, fontWeight = FontWeight.Medium, fontFamily = primaryMediumFamily)

    val uriHandler = LocalUriHandler.current
    val tourUriHandler = TourUriHandler(onAction1, onAction2, onAction3, uriHandler)
    val mColors = AppUtils.markdownColors(
        text = textColor,
        codeText = AppColors.white,
        linkText = AppColors.accent,
        codeBackground = AppColors.surface,
        inlineCodeBackground = AppColors.surface,
        dividerColor = AppColors.divider,
    )
    // h4 to h6 follow the theme text color at fixed sizes of 16, 14 and 12 sp. Code and inline
    // code use the monospace family at the BodyCaption size. Inline code is accent-colored, while
    // code blocks are white.
    val mTypography = markdownTypography(
        h1 = headingStyle.copy(fontSize = UniTypography.textStyle(TextRole.TitleH1).fontSize),
        h2 = headingStyle.copy(fontSize = UniTypography.textStyle(TextRole.TitleH2).fontSize),
        h3 = headingStyle.copy(fontSize = UniTypography.textStyle(TextRole.TitleH3).fontSize),
        h4 = typography.copy(color = textColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
        h5 = typography.copy(color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Medium),
        h6 = typography.copy(color = textColor, fontSize = 12.sp, fontWeight = FontWeight.Medium),
        text = typography.copy(color = textColor),
        code = typography.copy(color = AppColors.white, fontSize = UniTypography.textStyle(TextRole.BodyCaption).fontSize, fontFamily = FontFamily.Monospace),
        inlineCode = typography.copy(color = AppColors.accent, fontSize = UniTypography.textStyle(TextRole.BodyCaption).fontSize, fontFamily = FontFamily.Monospace),
        quote = typography.copy(color = AppColors.textPrimary.copy(alpha = 0.7f)),
        paragraph = typography.copy(color = textColor),
        ordered = typography.copy(color = textColor),
        bullet = typography.copy(color = textColor),
        list = typography.copy(color = textColor),
        link = TextLinkStyles(style = SpanStyle(color = AppColors.accent)),
    )

    // Styles used for the content rendered inside block quotes.
    val quoteTextStyle = typography.copy(color = AppColors.textPrimary)
    // These colors and the typography below apply only inside block quotes, passed through the
    // blockquote component override.
    val quoteColors = AppUtils.markdownColors(
        text = AppColors.accent,
        codeText = AppColors.white,
        linkText = AppColors.accent,
        inlineCodeText = AppColors.accent,
        codeBackground = AppColors.surface,
        inlineCodeBackground = AppColors.surface,
        dividerColor = AppColors.divider,
    )
    val quoteTypography = markdownTypography(
        text = quoteTextStyle,
        quote = quoteTextStyle,
        paragraph = quoteTextStyle,
        ordered = quoteTextStyle,
        bullet = quoteTextStyle,
        list = quoteTextStyle,
        link = TextLinkStyles(style = SpanStyle(color = AppColors.accent)),
    )

    // The start padding of 16dp follows layout direction. The bar's 2dp is absolute, so it stays
    // on the left in right-to-left layouts.
    val mPadding = markdownPadding(
        blockQuote = PaddingValues(start = 16.dp),
        blockQuoteBar = PaddingValues.Absolute(left = 2.dp),
    )
    // Thickness of the block-quote bar.
    val mDimens = markdownDimens(blockQuoteThickness = 4.dp)

    // Overrides three markdown components. Block quotes render as a BlockquoteCard with the quote
    // styles. Paragraphs use the model's paragraph typography. Horizontal rules match article
    // divider blocks.
    val mBlockStyle = AppBlockUtils.createMarkdownComponents(
        blockquote = { textView ->
            AppUtils.BlockquoteCard(
                model = textView,
                colors = quoteColors,
                typography = quoteTypography,
                textStyle = quoteTextStyle,
            )
        },
        paragraph = { model -> MarkdownParagraph(model.content, model.node, style = model.typography.paragraph) },
        horizontalRule = { ArticleHorizontalRule() },
    )

    // The custom URI handler is provided only to this markdown subtree. Links clicked inside it go
    // through TourUriHandler, which can invoke onAction1 to onAction3 or defer to the original
    // handler. Code outside this subtree keeps the usual handler.
    androidx.compose.runtime.CompositionLocalProvider(LocalUriHandler provides tourUriHandler) {
            app.ui.compose2.UniMarkdown(
                markdown = markdown,
                colors = mColors,
                typography = mTypography,
                padding = mPadding,
                dimensions = mDimens,
                components = mBlockStyle,
                modifier = Modifier.fillMaxWidth(),
            )
    }
}
