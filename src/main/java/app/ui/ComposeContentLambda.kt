/*
 * Renders one of five Compose screens or panels from values captured at construction time, behind
 * a three-argument function object whose invoke is composable. A caller builds an instance through
 * one of the secondary constructors, which picks the kind and routes its arguments into the flag
 * and six untyped slots. Invoke then switches on kind, casts the slots back and lays out the
 * matching UI. Several slots carry MutableState or State objects owned by the caller, so reads in
 * invoke subscribe the composition to them and writes from child composables are seen by the
 * caller. Only kind 4 reads the first invoke argument, as a ScreenConfiguration.
 */
package app.ui

import android.net.Uri
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import app.widgets.UniButtons
import app.ui.compose2.GraphicsLayerLambda
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import ui.components.StatusBadge
import ui.components.AlertSeverity
import ui.buttons.ButtonDefault
import ui.buttons.LoadState
import device.UniDevice
import app.ui.compose.UiActionLambda
import app.settings3.DeviceSettingsContent
import app.settings3.SettingsDimens
import app.settings3.settingsSection
import app.viewmodel.CatalogCellData
import app.catalog.ui2.PreviewLaunchEffect
import app.catalog.ui2.isToggled
import app.home.StateSetterLambda
import app.home.SwitchLambda
import app.bindings.LambdaFunction1
import app.observation.ui2.PanelLambdas
import app.observation.ui2.observationTopBar
import app.theme.AppColors
import app.theme.UniTypography
import app.theme.TextRole
import app.ui.theme.UniTheme
import app.ui.theme.AppTypography
import app.ui.scaffold.EvUtils
import app.flow.transform.AsyncImage
import k.ModifierExtensions
import app.ui.TooltipDimens

/**
 * Holds one of five composable bodies, chosen by kind, behind a single Function3. The slots
 * are stored as Any? and cast back in invoke, so each slot's meaning depends on kind. Each
 * secondary constructor fixes both the kind and what goes in each slot.
 */
class ComposeContentLambda(
    private val kind: Int,
    private val flag: Boolean,
    private val model: Any?,
    private val callback: Any?,
    private val state: Any?,
    private val text: Any?,
    private val holder: Any?,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Kind 0, the reconnect banner: callback is the dismiss action, state the accept action, text
     * the header and holder the button label. Arguments reach their slots by parameter name, not
     * position, so swapping two parameters of the same type here silently swaps their roles in
     * invoke.
     */
    constructor(
        model: AutoReconnectSuggestion?,
        callback: () -> Unit,
        state: () -> Unit,
        text: String,
        holder: String,
        flag: Boolean,
    ) : this(0, flag, model, callback, state, text, holder)

    /**
     * Kind 1, the device settings section: the four MutableState<Boolean> slots carry dialog and
     * slider visibility, and flag is passed on as the enabled state.
     */
    constructor(
        flag: Boolean,
        model: UniDevice?,
        callback: MutableState<Boolean>,
        state: MutableState<Boolean>,
        text: MutableState<Boolean>,
        holder: MutableState<Boolean>,
    ) : this(1, flag, model, callback, state, text, holder)

    /**
     * Kind 2, the disconnect warning: model is the animatable behind the button layer, state is
     * the load-state callback, text the coroutine scope, callback the settings-link action and
     * holder the shared load state.
     */
    constructor(
        model: Animatable<Float, AnimationVector1D>?,
        state: Function1<LoadState, Unit>,
        text: CoroutineScope,
        flag: Boolean,
        callback: () -> Unit,
        holder: MutableState<LoadState>,
    ) : this(2, flag, model, callback, state, text, holder)

    /**
     * Kind 3, the catalog cell: callback carries the scope for preview loading, state the cached
     * image uri, text the badge flag, holder a float state compared against 90 in invoke, and flag
     * chooses the compact row layout.
     */
    constructor(
        model: CatalogCellData?,
        callback: CoroutineScope,
        flag: Boolean,
        state: MutableState<Uri?>,
        text: MutableState<Boolean>,
        holder: State<Float>,
    ) : this(3, flag, model, callback, state, text, holder)

    /**
     * Kind 4, the observation panel: callback, state and model are the close, search and cancel
     * actions, text is the spacecraft name and holder the fact text that drives the animated
     * panel.
     */
    constructor(
        callback: () -> Unit,
        state: () -> Unit,
        text: String,
        flag: Boolean,
        model: () -> Unit,
        holder: MutableState<String>,
    ) : this(4, flag, model, callback, state, text, holder)

    /**
     * Each branch casts slots to the exact types its constructor accepted; an instance built
     * through the primary constructor with other types fails with ClassCastException during
     * composition, not at construction.
     */
    @Composable
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // There is no else branch, so a kind outside 0 to 4 composes nothing.
        when (kind) {
            // A null suggestion skips the whole banner, so nothing is laid out and the remaining
            // slots are never cast.
            0 -> {
                (model as AutoReconnectSuggestion?)?.let { suggestion ->
                    @Suppress("UNCHECKED_CAST")
                    val onDismiss = callback as () -> Unit
                    @Suppress("UNCHECKED_CAST")
                    val onConnect = state as () -> Unit
                    val headerText = text as String
                    val buttonText = holder as String
                    // Start and end insets are the tooltip item width plus item spacing, and the
                    // width is capped at 400dp; flag becomes the banner's enabled state.
                    AutoReconnectBanner(
                        deviceName = suggestion.deviceName,
                        onDismiss = onDismiss,
                        onAccept = onConnect,
                        headerText = headerText,
                        acceptButtonText = buttonText,
                        isEnabled = flag,
                        modifier = Modifier
                            .padding(
                                start = TooltipDimens.ItemWidth + TooltipDimens.ItemSpacing,
                                top = TooltipDimens.IconPadding,
                                end = TooltipDimens.ItemWidth + TooltipDimens.ItemSpacing,
                                bottom = 0.dp
                            )
                            .widthIn(max = 400.dp)
                    )
                }
            }
            1 -> {
                val device = model as UniDevice?
                @Suppress("UNCHECKED_CAST")
                val showResetConfirmationDialog = callback as MutableState<Boolean>
                val showSlider = state as MutableState<Boolean>
                val showBluetoothDialog = text as MutableState<Boolean>
                val showDialog = holder as MutableState<Boolean>
                Column(modifier = Modifier.padding(horizontal = SettingsDimens.horizontalPadding)) {
                    settingsSection {
                        // These MutableState objects are handed down as they are, so when
                        // DeviceSettingsContent opens or closes a dialog or the slider, the change
                        // lands in the caller's own state and recomposes whatever else reads it.
                        DeviceSettingsContent(
                            device = device,
                            enabled = flag,
                            showResetConfirmationDialog = showResetConfirmationDialog,
                            showSlider = showSlider,
                            showBluetoothDialog = showBluetoothDialog,
                            showDialog = showDialog
                        )
                    }
                }
            }
            // Lays out a centered warning column: badge, title, explanation, an action button
            // driven by the shared load state, and an underlined link to Bluetooth settings.
            2 -> {
                val progressAlpha = model as Animatable<Float, AnimationVector1D>
                val onBluetoothDisconnect = state as Function1<LoadState, Unit>
                val coroutineScope = text as CoroutineScope
                // The flag works inverted for the link below: when true the link takes the
                // disabled color and ignores clicks; when false it uses the link color and calls
                // onBluetoothSettings.
                val canBluetoothClose = flag
                val onBluetoothSettings = callback as () -> Unit
                // Reading loadState.value inside ButtonDefault subscribes this branch, so each
                // change of the shared state recomposes the button with the new load state.
                val loadState = holder as MutableState<LoadState>
                val buttonAreaModifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 32.dp, bottom = 24.dp)
                Column(
                    modifier = buttonAreaModifier,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    StatusBadge(
                        severity = AlertSeverity.Warning,
                        size = 64.dp
                    )
                    Spacer(Modifier.height(24.dp))
                    // The same title string appears uppercased here and unchanged as the button
                    // label further down.
                    Text(
                        text = stringResource(R.string.string_10218).uppercase(),
                        color = AppColors.titleText,
                        style = UniTypography.textStyle(TextRole.BodyPrimary)
                            .copy(fontSize = 20.sp, fontWeight = FontWeight.SemiBold),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = stringResource(R.string.string_10219),
                        color = AppColors.secondaryText,
                        style = UniTypography.textStyle(TextRole.BodySecondary),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(32.dp))
                    // The graphics layer block is built from progressAlpha and remembered against
                    // it, so it is recreated only when a different animatable is passed in.
                    ButtonDefault(
                        text = stringResource(id = R.string.string_10218),
                        loadState = loadState.value,
                        modifier = Modifier.graphicsLayer(
                            remember(progressAlpha) { GraphicsLayerLambda<Float>(progressAlpha, 12) }
                        ),
                        onClick = remember(onBluetoothDisconnect, coroutineScope, progressAlpha) {
                            // The click handler receives the load-state callback, the shared load
                            // state, the scope and the animatable; its remember keys are the
                            // callback, the scope and the animatable, so a new handler is built
                            // only when one of those changes.
                            UiActionLambda(onBluetoothDisconnect, loadState, coroutineScope, progressAlpha)
                        }
                    )
                    Spacer(Modifier.height(16.dp))
                    // Example: canBluetoothClose = true gives the disabledLink color and enabled =
                    // false, so tapping the text does nothing.
                    Text(
                        text = stringResource(R.string.string_5408),
                        color = if(canBluetoothClose) AppColors.disabledLink else AppColors.link,
                        modifier = Modifier.clickable(
                            enabled = !canBluetoothClose,
                            onClick = onBluetoothSettings
                        ),
                        style = UniTypography.textStyle(TextRole.BodySecondary)
                            .copy(textDecoration = TextDecoration.Underline)
                    )
                }
            }
            // Shows a catalog cell either as a compact row or as a tall card, choosing between a
            // remote image, the object's drawable and a faded logo from the cached uri, the badge
            // flag and the float state.
            3 -> {
                val cell = model as CatalogCellData
                val coroutineScope = callback as CoroutineScope
                val showSuccessBadge = text as MutableState<Boolean>
                @Suppress("UNCHECKED_CAST")
                val actualCachedUri = state as MutableState<Uri?>
                // This slot holds a State<Float>; its value is only compared with 90f below to
                // choose between the content card and the logo card.
                val actualResolvedUri = holder as State<Float>
                val isGalaxySingleRatioToggle = flag
                // Keyed on the cell id, so the preview effect runs once per cell and restarts only
                // when a different id is shown; it is handed the same MutableState that the image
                // choice below reads.
                LaunchedEffect(cell.fentavelId) {
                    PreviewLaunchEffect(
                        coroutineScope = coroutineScope,
                        cell = cell,
                        derivedLocalUri = actualCachedUri
                    )
                }
                val context = LocalContext.current
                // The drawable is chosen from the cell id and object type; it fills three painter
                // positions of rememberPainter and is used alone when no cached uri exists.
                val placeholderPainter = painterResource(EvUtils.getObjectIconRes(cell.fentavelId, cell.objectType))
                // remote image while a cached uri exists, the object's drawable otherwise
                val asyncPainter = if (actualCachedUri.value == null) {
                    null
                } else {
                    // Both StateSetterLambda instances are remembered against showSuccessBadge, so
                    // they are rebuilt only when a different state object is passed in.
                    AsyncImage.rememberPainter(
                        actualCachedUri.value,
                        placeholderPainter,
                        placeholderPainter,
                        placeholderPainter,
                        remember(showSuccessBadge) { StateSetterLambda(6, showSuccessBadge) },
                        remember(showSuccessBadge) { StateSetterLambda(7, showSuccessBadge) },
                        ContentScale.Crop
                    )
                }
                // Example: with actualCachedUri.value == null, asyncPainter is null and
                // resolvedPainter is the object's drawable.
                val resolvedPainter = asyncPainter ?: placeholderPainter

                // flag true selects the 72dp row; false selects the full-height card.
                if (isGalaxySingleRatioToggle) {
                    // The 70% black backdrop appears only while a cached uri exists and the badge
                    // flag is not toggled; otherwise the row is transparent.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(72.dp)
                            .background(
                                if (actualCachedUri.value != null && !showSuccessBadge.isToggled)
                                    Color.Black.copy(alpha = 0.7f) else Color.Transparent
                            )
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // aspectRatio(1f) inside the row makes a square thumbnail: 72dp height
                        // minus 8dp top and bottom padding gives a 56dp square with rounded
                        // corners.
                        Image(
                            painter = resolvedPainter,
                            contentDescription = "",
                            modifier = ModifierExtensions.roundedCorners(Modifier.aspectRatio(1f), 4),
                            contentScale = ContentScale.Crop
                        )

                        // weight(1f) gives the name all width left after the thumbnail and the 8dp
                        // gap, wrapping to at most two lines.
                        Text(
                            text = cell.name,
                            color = UniTheme.localColorScheme.current.primaryText,
                            style = AppTypography.title,
                            maxLines = 2,
                            modifier = Modifier.weight(1f)
                        )
                    }
                } else {
                    // Same backdrop condition as the row, but fully opaque black behind the card.
                    Box(
                        contentAlignment = Alignment.TopCenter,
                        modifier = Modifier
                            .fillMaxHeight()
                            .background(
                                if (actualCachedUri.value != null && !showSuccessBadge.isToggled)
                                    Color.Black else Color.Transparent
                            )
                    ) {
                        // Content shows when the float value is at most 90, when there is no
                        // cached uri, or when the badge flag is toggled; only a value above 90
                        // with a cached uri and an untoggled badge shows the logo card. Example:
                        // 45 shows content, while 120 with a uri and an untoggled badge shows the
                        // logo.
                        if (actualResolvedUri.value <= 90f || actualCachedUri.value == null || showSuccessBadge.isToggled) {
                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(3f / 4f)
                            ) {
                                // A remote image fills the 3:4 box edge to edge with Crop; the
                                // drawable gets a 32dp inset and Fit so the icon is shown whole.
                                // Cells with ids 811222 and 811219 are fitted even when a remote
                                // image is shown.
                                Image(
                                    painter = resolvedPainter,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .aspectRatio(3f / 4f)
                                        .fillMaxSize()
                                        .padding(if (actualCachedUri.value != null && !showSuccessBadge.isToggled) 0.dp else 32.dp),
                                    contentScale = if (actualCachedUri.value != null &&
                                        !showSuccessBadge.isToggled && cell.fentavelId != 811222L &&
                                        cell.fentavelId != 811219L
                                    ) ContentScale.Crop else ContentScale.Fit
                                )
                            }

                            // Aligned to the bottom of the outer Box, so the labels overlay the
                            // lower part of the image.
                            Column(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(8.dp),
                                horizontalAlignment = Alignment.Start,
                                verticalArrangement = Arrangement.spacedBy(0.dp)
                            ) {
                                // A zero-offset black shadow with blur radius 4 rings the glyphs
                                // so the name stays readable over a light image; it wraps to four
                                // lines within 110dp.
                                Text(
                                    text = cell.name,
                                    color = UniTheme.localColorScheme.current.primaryText,
                                    style = AppTypography.title.copy(
                                        shadow = Shadow(
                                            color = Color.Black,
                                            offset = Offset.Zero,
                                            blurRadius = 4f
                                        )
                                    ),
                                    maxLines = 4,
                                    modifier = Modifier
                                        .widthIn(max = 110.dp)
                                        .padding(horizontal = 8.dp)
                                )

                                // The filter label comes from the cell's object type filter
                                // through EvUtils and is limited to one line.
                                Text(
                                    text = EvUtils.getObjectTypeFilterLabel(cell.objectTypeFilter),
                                    color = UniTheme.localColorScheme.current.secondaryText,
                                    style = AppTypography.caption.copy(
                                        shadow = Shadow(
                                            color = Color.Black,
                                            offset = Offset.Zero,
                                            blurRadius = 4f
                                        )
                                    ),
                                    maxLines = 1,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.dp)
                                )
                            }
                        } else {
                            // The card surface and its background both use cardBackground, behind
                            // a faded 3:4 logo image.
                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = ModifierExtensions.shapedSurface(
                                    12,
                                    Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(3f / 4f),
                                    8.dp,
                                    UniTheme.currentColorScheme.cardBackground
                                ).background(UniTheme.currentColorScheme.cardBackground)
                            ) {
                                // The logo is drawn at 0.49 alpha, with a graphics layer block
                                // remembered without keys and so created once for this position in
                                // the composition.
                                Image(
                                    painter = painterResource(id = R.drawable.logo_stack),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .aspectRatio(3f / 4f)
                                        .fillMaxSize()
                                        .graphicsLayer(remember { SwitchLambda(26) }),
                                    contentScale = ContentScale.Crop,
                                    alpha = 0.49f
                                )
                            }
                        }
                    }
                }
            }
            // Builds the observation screen: top bar, a line naming the spacecraft, an animated
            // fact panel pushed toward the bottom, and an optional cancel button.
            4 -> {
                // Unlike the other kinds, this branch needs the first invoke argument; anything
                // other than a ScreenConfiguration there fails the cast.
                val configuration = p1 as ScreenConfiguration
                val onClose = callback as () -> Unit
                val onSearchForSpacecraftClick = state as () -> Unit
                val spacecraftName = text as String
                val onCancel = model as () -> Unit
                // factText.value is the AnimatedContent target, so assigning a new string to this
                // state animates from the old fact to the new one.
                val factText = holder as MutableState<String>
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.fillMaxSize()
                ) {
                    Column(
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.fillMaxSize().systemBarsPadding().padding(bottom = 16.dp)
                    ) {
                        observationTopBar(
                            onClose = onClose,
                            onConnectSpacecraftClick = onSearchForSpacecraftClick
                        )
                        Text(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                            text = stringResource(R.string.string_18859, spacecraftName),
                            style = AppTypography.body,
                            color = UniTheme.currentColorScheme.primaryText
                        )

                        // The weighted spacer takes all free height, pushing the fact panel, the
                        // 48dp gap and the cancel button to the bottom of the column.
                        Spacer(Modifier.weight(1f))

                        // The width cap applies only to the Extended size class; other size
                        // classes keep the full width minus 16dp on each side. The transition spec
                        // is remembered once and the panel body comes from PanelLambdas.
                        AnimatedContent(
                            targetState = factText.value,
                            modifier = Modifier
                                .align(alignment = Alignment.CenterHorizontally)
                                .padding(horizontal = 16.dp, vertical = 0.dp)
                                .let {
                                    if (configuration.screenSize == SizeClass.Extended) {
                                        it.widthIn(max = 400.dp)
                                    } else it
                                }, // limit width on larger screens
                            transitionSpec = remember { LambdaFunction1(4) },
                            label = "object facts",
                            content = PanelLambdas.objectFactsContent
                        )

                        Spacer(Modifier.height(48.dp))

                        // The cancel button is composed only while flag is true, centered and
                        // tagged through EvUtils.setTestTag.
                        if(flag) {
                            UniButtons.Default(
                                modifier = EvUtils.setTestTag(Modifier.align(Alignment.CenterHorizontally), "observation_goto_cancel_button"),
                                text = stringResource(R.string.string_18862),
                                onClick = onCancel
                            )
                        }
                    }
                }
            }
        }
    }
}
