/*
 * Supplies the bodies of many small composable and callback lambdas through one three-argument
 * function object. The integer variant picks which body runs, and the two captured values feed it.
 * Most variants take a Composer as the second argument and a Compose changed bitmask as the third.
 * They then either skip through skipToGroupEnd or build UI, by calling other composables or by
 * emitting layout nodes directly with startReusableNode, createNode or useNode, and endNode.
 * Variants 9, 12, 21 and 27 are not composable: they measure and place a child, or forward their
 * arguments together with both captures to another call. Callbacks handed to children are cached
 * in the composer's positional remembered slots, so the order of remember calls in each body must
 * stay fixed between runs.
 */
package app.science.ui

import alerts.AlertState
import alerts.AlertStyle
import alerts.UniAlert
import android.content.Context
import android.text.Spannable
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.preference.PreferenceManager
import appcontext.ContextProvider
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.media.util.AppUtils
import app.tour2.ArticleAudioPlayer
import articles.ArticleViewModel
import articles.AudioPlayerAction
import articleview.ArticleView
import articleview.DismissingAction
import articleview.DismissingCallback
import app.bluetooth.BluetoothScanViewModel
import app.bluetooth.WifiViewModel
import bluetoothview.BluetoothActionPanel
import buttons.RoundButton
import app.viewmodel.CatalogCellData
import catalogui.CatalogCell
import com.fentavel.valrevik.ValreVikApplication
import commandactions.CommandSelectAction
import app.debug2.DeviceItem
import device.DeviceType
import device.ModelColor
import device.UniDevice
import devicesettings.DeviceSettingsViewModel
import devicesettingsui.DeviceImageMappings
import app.settings3.FlagSetterAction
import app.settings3.ListScrollProbe
import app.settings3.ProportionalAlignment
import app.settings3.SettingsDimens
import app.settings3.StartServerAction
import app.settings3.StopServerAction
import app.settings3.UniDirectDownloadScreen
import app.envision.control.BinocularState
import app.database.GallerySearchStore
import app.database.GallerySection
import galleryscreens.GallerySearchBar
import gallery.ui.components.GallerySectionHeader
import homesheets.HomeSheet
import homesheets.HomeSheets
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.sync.MutexImpl
import lambdas.PairAction
import lambdas.StateAction
import language.LanguageUtils
import localization.LocalizedStrings
import modifiers.ModifierExtensions
import app.observation3.ObservationStore
import app.observation3.ObservationUpdateHandler
import app.observation.ui.ResetStateAction
import envision.calibration.content.VideoItem
import pickers.ButtonReason
import poi.Poi
import poidetails.PoiDetailsCallbacks
import poidetails.PoiDetailsView
import poidetails.PresentationMode
import poiitems.PoiItem
import sciencemission.MissionTab
import app.science.mission.ScienceMissionViewModel
import settingsactions.UploadSettingsAction
import app.widgets.SettingCard
import sheetcontent.EnumLabelContent
import sheetcontent.ObservationPrompt
import spacers.Spacers
import stateactions.StateToggleAction
import storeactions.StoreAction
import app.pager.FilterImagePager
import app.ui.theme.AppTypography
import theme.ThemeColors
import app.ui.theme.UniTheme
import uploaddata.UploadDataViewModel
import app.gallery2.ComposableContentLambda
import userprofile.ProfileGalleryHeader
import whatsnew.AudioControlButton
import whatsnew.AudioPlayerDimens
import whatsnew.PlayPauseIcon
import whatsnew.StateClearAction
import whatsnew.VideoPlayer
import whatsnew.WhatsNewPage
import app.uni.models.NarrationIssue
import app.uni.models.UniWhatsNewArticle
import app.onboarding2.ScreenConfiguration
import app.onboarding2.UniWindowSize
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil

/**
 * Composable lambda body shared by several screens; [variant] selects which body runs
 * and [firstCapture] / [secondCapture] hold the captured values.
 */
class ComposeContentLambda2(
    val variant: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Secondary constructor for call sites that pass a one-argument callback first. It stores
     * value as firstCapture and callback as secondCapture, so the bodies below read the callback
     * from secondCapture and the other value from firstCapture. The variant moves from the last
     * argument to the first; for example (cb, v, 20) builds the same object as (20, v, cb).
     */
    constructor(callback: Function1<*, *>, value: Any?, variant: Int) : this(variant, value, callback)

    /**
     * Draws one round button whose click action is a PairAction built from the BinocularState in
     * firstCapture and the MutableState in secondCapture. It takes no parameter of its own, so
     * only the changed bits handed in by the caller decide whether it runs or reuses its last
     * output.
     */
    private fun envisionControlTopBarActions(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        // The body runs when the changed bits masked with 0x11 differ from 16, or as bit 0 of
        // changed directs through shouldExecute; otherwise skipToGroupEnd keeps what the previous
        // run emitted. The same test opens most of the parameterless bodies in this class.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(736577928, changed, -1,
                    "com.examplevendor.valrevik.v5.uniModules.ralbeNia.ui.screens.RalbeNiaControlScreenContent.<anonymous>.<anonymous> (RalbeNiaControlScreen.kt:397)")
            }
            val binocularState = firstCapture as BinocularState
            val changedInstance = composer.changedInstance(binocularState)
            var onClick = composer.rememberedValue()
            // The action is rebuilt on first composition (Composer.Empty) or when the composer
            // sees a different BinocularState instance. The MutableState is not a key, so swapping
            // in a new state object alone leaves the old action, with its old state, in place.
            if (changedInstance || onClick === Composer.Empty) {
                onClick = PairAction(0, binocularState, secondCapture as MutableState<*>)
                composer.updateRememberedValue(onClick)
            }
            RoundButton.render(2131231403, onClick as Function0<*>, null, 0.0f, 0.0f, 0L, composer, 6, 60)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows the details of the Poi held in the MutableState from secondCapture inside a bottom
     * sheet, or shows nothing when that state holds null. The details view gets the
     * PoiDetailsCallbacks from firstCapture and a dismiss action built around the same
     * MutableState. Reading the state here means a new selection recomposes this body.
     */
    private fun poiMapBottomSheetContent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-895360660, changed, -1,
                    "com.examplevendor.valrevik.v5.uniModules.ralbeNia.ui.screens.RalbeNiaPoiMapScreenContent.<anonymous>.<anonymous>.<anonymous> (RalbeNiaPoiMapScreen.kt:304)")
            }
            val selectedPoi = secondCapture as MutableState<*>
            val value = selectedPoi.value as Poi?
            if (value == null) {
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                val item = PoiItem(value)
                val mode = PresentationMode.BOTTOM_SHEET
                var onDismiss = composer.rememberedValue()
                // Remembered without a key, so the dismiss action is created on the first non-null
                // run only and keeps the MutableState it captured then. The slot is read only in
                // the non-null branch, so it is not consumed while the selection is null.
                if (onDismiss === Composer.Empty) {
                    onDismiss = StateAction(13, selectedPoi)
                    composer.updateRememberedValue(onDismiss)
                }
                val dismiss = onDismiss as Function0<*>
                PoiDetailsView.render(item, mode, firstCapture as PoiDetailsCallbacks, dismiss, null, null, false,
                    composer, 1797168, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Builds one dropdown menu entry per element of DeviceItem.all, in iteration order. Each
     * entry's label is a remembered composable lambda wrapping EnumLabelContent for that element.
     * Its click runs a CommandSelectAction made from the selection callback in secondCapture, the
     * element, and the MutableState in firstCapture.
     */
    private fun commandPickerMenuItems(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1320289384, changed, -1,
                    "com.examplevendor.valrevik.v5.uniModules.uniUI.components.debug.CommandPickerRow.<anonymous>.<anonymous> (UniDebugDevicesView.kt:462)")
            }
            // The loop has no group key of its own, so the remembered slots are consumed by
            // position: the first element uses the first set of slots, the second the next set,
            // and so on. The number and order of elements in DeviceItem.all therefore decide which
            // cached action belongs to which entry.
            for (command in DeviceItem.all as Iterable<DeviceItem>) {
                val label = ComposableLambdaKt.rememberComposableLambda(-1910798921, true,
                    EnumLabelContent(command, 23), composer, 54)
                val onSelect = secondCapture as Function1<*, *>
                // Both checks are evaluated with or, not with a short-circuiting ||, so each one
                // consumes its comparison slot on every run. The action is rebuilt when the
                // callback changes or when the ordinal stored at this loop position differs, for
                // example after the elements come back in a different order.
                val commandChanged = composer.changed(onSelect) or composer.changed(command.ordinal)
                var onClick = composer.rememberedValue()
                if (commandChanged || onClick === Composer.Empty) {
                    onClick = CommandSelectAction(onSelect, command, firstCapture as MutableState<*>, 1)
                    composer.updateRememberedValue(onClick)
                }
                AndroidMenu_androidKt.DropdownMenuItem(label, onClick as Function0<*>, null, null, null, false, null,
                    null, null, composer, 6, 508)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Draws a tappable banner row made of three parts. First a filled circle holding a
     * white-tinted icon, then a weighted column with two text lines that both embed the network
     * name from secondCapture, then a trailing chevron character. Unlike most bodies here it does
     * not consult shouldExecute, so its whole body runs each time it is invoked. Tapping anywhere
     * on the row calls the no-argument function in firstCapture.
     */
    private fun wifiBannerContent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (isTraceInProgress()) {
            traceEventStart(313905471, changed, -1,
                "com.examplevendor.valrevik.v5.ui.screens.addDevice.ScanningContent.<anonymous>.<anonymous>.<anonymous> (AddDeviceScreen.kt:1266)")
        }
        val spacing = 20f
        val bottomPadded = Modifier.fillMaxWidth().padding(bottom = spacing.dp)
        val primary = AppColors.primary
        // The clickable comes after the rounded background and before the inner 20dp horizontal
        // and 18dp vertical padding. Because it sits before that padding, the padded area is part
        // of the tap target, not only the content inside it.
        val rowModifier = ModifierExtensions.roundedBackground(12, primary.copy(alpha = 0.12f), bottomPadded)
            .clickable(onClick = firstCapture as () -> Unit)
            .padding(horizontal = spacing.dp, vertical = 18.dp)
        val arrangement = Arrangement
        val rowPolicy = androidx.compose.foundation.text.contextmenu.internal.k_2.g(16, arrangement,
            Alignment.CenterVertically, composer, 54)
        val rowHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val rowLocals = composer.currentCompositionLocalMap
        val rowMaterialized = composer.materializeModifier(rowModifier)
        val nodeCompanion = ComposeUiNode.Companion
        val rowConstructor = nodeCompanion.Constructor
        // Emitting a node by hand follows a fixed sequence. It fails through invalidApplier if the
        // composer has no applier, opens a reusable node, creates it when the composer is
        // inserting or reuses the existing one otherwise, and sets the materialized modifier last.
        // Every open must be matched by exactly one endNode in reverse nesting order: here the
        // icon box and the text column each close before the row's final endNode.
        if (composer.applier == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(rowConstructor)
        } else {
            composer.useNode()
        }
        val rowNode = Updater.`constructor-impl`(composer)
        val rowSetHash = androidx.collection.a_2.s(nodeCompanion, rowNode, rowPolicy, rowNode, rowLocals)
        // The follow-up call on the node runs only when the node is being inserted or its
        // remembered value no longer equals the current composite key hash. An unchanged node at
        // the same position therefore skips that work on recomposition.
        if (rowNode.inserting || rowNode.rememberedValue() != rowHash) {
            androidx.collection.a_2.w(rowSetHash, rowHash, rowNode, rowHash)
        }
        Updater.`set-impl`(rowNode, rowMaterialized, nodeCompanion.SetModifier)
        // A 40dp circle filled with the primary color, centering a 20dp image. The same spacing
        // value of 20 is used for the row's padding and for the icon size, so changing it moves
        // both together.
        val iconBoxModifier = Modifier.size(40.dp).background(primary, CircleShape)
        val iconBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val iconBoxHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val iconBoxLocals = composer.currentCompositionLocalMap
        val iconBoxMaterialized = composer.materializeModifier(iconBoxModifier)
        val iconBoxConstructor = nodeCompanion.Constructor
        if (composer.applier == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(iconBoxConstructor)
        } else {
            composer.useNode()
        }
        val iconBoxNode = Updater.`constructor-impl`(composer)
        val iconBoxSetHash = androidx.collection.a_2.s(nodeCompanion, iconBoxNode, iconBoxPolicy, iconBoxNode,
            iconBoxLocals)
        if (iconBoxNode.inserting || iconBoxNode.rememberedValue() != iconBoxHash) {
            androidx.collection.a_2.w(iconBoxSetHash, iconBoxHash, iconBoxNode, iconBoxHash)
        }
        Updater.`set-impl`(iconBoxNode, iconBoxMaterialized, nodeCompanion.SetModifier)
        ImageKt.Image(PainterResources_androidKt.painterResource(2131231447, composer, 6), null,
            Modifier.size(spacing.dp), null, null, 0.0f, ColorFilter.tint(Color.White), composer, 1573296, 56)
        composer.endNode()
        // weight(1f) from RowScopeInstance gives the text column all the row width left after the
        // icon box and the chevron are measured. The chevron therefore stays at the end of the row
        // whatever the length of the text.
        val textColumnModifier = with(RowScopeInstance) { Modifier.weight(1.0f) }
        val textColumnPolicy = ColumnKt.columnMeasurePolicy(arrangement.spacedBy(4.dp), Alignment.Start, composer, 6)
        val textColumnHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val textColumnLocals = composer.currentCompositionLocalMap
        val textColumnMaterialized = composer.materializeModifier(textColumnModifier)
        val textColumnConstructor = nodeCompanion.Constructor
        if (composer.applier == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(textColumnConstructor)
        } else {
            composer.useNode()
        }
        val textColumnNode = Updater.`constructor-impl`(composer)
        val textColumnSetHash = androidx.collection.a_2.s(nodeCompanion, textColumnNode, textColumnPolicy,
            textColumnNode, textColumnLocals)
        if (textColumnNode.inserting || textColumnNode.rememberedValue() != textColumnHash) {
            androidx.collection.a_2.w(textColumnSetHash, textColumnHash, textColumnNode, textColumnHash)
        }
        Updater.`set-impl`(textColumnNode, textColumnMaterialized, nodeCompanion.SetModifier)
        // Both lines replace the %s token of a localized template with the network name. When
        // secondCapture is null the token becomes an empty string, so a template such as "Join %s"
        // renders as "Join " rather than showing the raw token. The replacement is literal, so a
        // template with two %s tokens gets the name twice.
        val titleTemplate = LocalizedStrings.string(composer, 6, "add_device_wifi_banner_title")
        val networkName = secondCapture as String?
        val title = titleTemplate.replace("%s", networkName ?: "")
        val titleStyle = UniTypography.style(TextRole.BodySecondary)
        TextKt.Text_Nvy7gAk(title, null, AppColors.body, null, 0L, null, null, null, 0L, null, null, 0L, 0, false,
            0, 0, null, titleStyle, composer, 384, 0, 131066)
        TextKt.Text_Nvy7gAk(LocalizedStrings.string(composer, 6, "add_device_wifi_banner_action")
            .replace("%s", networkName ?: ""),
            null, primary, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            UniTypography.style(TextRole.BodyPrimary), composer, 384, 0, 131066)
        // Closes the text column. The chevron text that follows is the row's last child, and the
        // endNode after it closes the row opened at the start of the method.
        composer.endNode()
        TextKt.Text_Nvy7gAk("\u203a", null, primary, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, UniTypography.style(TextRole.TitleH2), composer, 390, 0, 131066)
        composer.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Plays the VideoItem from firstCapture in a box whose height follows the available width in
     * the BoxWithConstraintsScope. Because the scope is a real parameter, its change bits are
     * worked out first and folded into changed before deciding whether to run.
     */
    private fun onboardingVideoContent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as BoxWithConstraintsScope
        val composer = p2 as Composer
        var changed = p3 as Int
        // When the caller left the scope's bits undetermined (bits 1 and 2 both zero), they are
        // filled in here: 4 if the composer sees a different scope than last time, 2 if it is the
        // same. The 0x13 check that follows skips only when the masked value is exactly 18, that
        // is an unchanged scope together with bit 4 set.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-615927863, changed, -1,
                    "com.examplevendor.valrevik.v5.uniModules.uniOnboarding.envision.screens.VideosView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RalbeNiaOnboardingStepView.kt:190)")
            }
            val video = firstCapture as VideoItem
            val context = secondCapture as Context
            // The French clip is chosen when the language of the first locale in the Context's
            // configuration is "fr", so any French region counts; every other language plays the
            // default clip. The height keeps a 16:9 ratio: 360dp of width gives 360 * 9 / 16 =
            // 202.5dp.
            VideoPlayer.render(
                if (context.resources.configuration.locales.get(0).language == "fr") video.frenchVideo
                else video.video,
                scope.maxWidth * 9.0f / 16.0f, null, 0.0f, false, composer, 0, 28)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Draws the device settings header. A box sized to a fixed share of the screen height holds
     * the device picture filling it and a 100dp fade at its bottom. A column near the top shows
     * the uppercased device name and, below a 4dp spacer, the device description, both centered.
     */
    private fun deviceSettingsHeader(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val traceInProgress = isTraceInProgress()
            val noMapping = -1
            if (traceInProgress) {
                traceEventStart(2019727213, changed, -1,
                    "com.examplevendor.valrevik.v5.ui.screens.deviceSettings.UniDeviceSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDeviceSettingsScreen.kt:240)")
            }
            // Header takes a fixed share of the screen height
            val headerHeight = composer.consume(LocalConfiguration).screenHeightDp.dp * 0.591133f
            val boxModifier = Modifier.fillMaxWidth().height(headerHeight)
            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = composer.materializeModifier(boxModifier)
            val nodeCompanion = ComposeUiNode.Companion
            val boxConstructor = nodeCompanion.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(boxConstructor)
            } else {
                composer.useNode()
            }
            val boxNode = Updater.`constructor-impl`(composer)
            val boxSetHash = androidx.collection.a_2.s(nodeCompanion, boxNode, boxPolicy, boxNode, boxLocals)
            if (boxNode.inserting || boxNode.rememberedValue() != boxHash) {
                androidx.collection.a_2.w(boxSetHash, boxHash, boxNode, boxHash)
            }
            Updater.`set-impl`(boxNode, boxMaterialized, nodeCompanion.SetModifier)
            val listState = firstCapture as androidx.compose.foundation.lazy.LazyListState
            val listChanged = composer.changed(listState)
            // The image alignment is remembered per LazyListState. A new list state builds a fresh
            // ProportionalAlignment around a ListScrollProbe for that state; otherwise the same
            // alignment instance is reused across recompositions.
            var alignment = composer.rememberedValue()
            if (listChanged || alignment === Composer.Empty) {
                alignment = ProportionalAlignment(ListScrollProbe(listState, 0))
                composer.updateRememberedValue(alignment)
            }
            val imageAlignment = alignment as ProportionalAlignment
            val device = secondCapture as UniDevice
            val envisionType = DeviceType.ENVISION
            val imageRes: Int
            // Picture choice: an ENVISION device always gets one drawable. For other devices, the
            // model variant's ordinal is looked up in DeviceImageMappings.modelVariantOrder.
            // Results 1 and 2 share one drawable and 3 and 4 share another. Result 6 picks a
            // separate drawable only when the model color is RED. Anything else, including a
            // missing model or variant (noMapping, -1), uses the default drawable.
            if (device.type == envisionType) {
                imageRes = 2131230959
            } else {
                val model = device.model
                val modelVariant = model?.variant
                imageRes = when (if (modelVariant != null) DeviceImageMappings.modelVariantOrder[modelVariant.ordinal]
                else noMapping) {
                    1, 2 -> 2131230958
                    3, 4 -> 2131230960
                    5 -> 2131230961
                    6 -> if ((model?.color) == ModelColor.RED) 2131230963 else 2131230962
                    else -> 2131230962
                }
            }
            val painter = PainterResources_androidKt.painterResource(imageRes, composer, 0)
            // The resolved display name also serves as the image's content description. The same
            // name is resolved again further down for the uppercase title.
            val displayName = AppUtils.resolvedDisplayName(device, composer, 0)
            val fit = ContentScale.Fit
            ImageKt.Image(painter, displayName, Modifier.fillMaxSize(), imageAlignment, fit, 0.0f, null,
                composer, 24960, 96)
            // Aligned to BottomCenter inside the header box and emitted after the image, this
            // 100dp box draws over the picture. Its vertical gradient runs from transparent to the
            // background color, fading the picture into the page below.
            BoxKt.Box(with(BoxScopeInstance) {
                Modifier.fillMaxWidth().height(100.dp).align(Alignment.BottomCenter)
            }.background(Brush.verticalGradient(listOf(Color.Transparent, AppColors.background))), composer, 0)
            val columnModifier = with(BoxScopeInstance) { Modifier.align(Alignment.TopCenter) }
                .padding(top = ModifierExtensions.spacingWith(8, SettingsDimens.topInset))
            val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally,
                composer, 48)
            val columnHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materializeModifier(columnModifier)
            val columnConstructor = nodeCompanion.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnConstructor)
            } else {
                composer.useNode()
            }
            val columnNode = Updater.`constructor-impl`(composer)
            val columnSetHash = androidx.collection.a_2.s(nodeCompanion, columnNode, columnPolicy, columnNode,
                columnLocals)
            if (columnNode.inserting || columnNode.rememberedValue() != columnHash) {
                androidx.collection.a_2.w(columnSetHash, columnHash, columnNode, columnHash)
            }
            Updater.`set-impl`(columnNode, columnMaterialized, nodeCompanion.SetModifier)
            val upperName = AppUtils.resolvedDisplayName(device, composer, 0).uppercase(Locale.ROOT)
            val titleStyle = UniTypography.style(TextRole.TitleH1)
            val titleColor = AppColors.title
            TextKt.Text_Nvy7gAk(upperName, null, titleColor, null, 0L, null, null, null, 0L, null,
                TextAlign.Center, 0L, 0, false, 0, 0, null, titleStyle, composer, 384, 0, 130042)
            Spacers.vertical(4, Modifier, composer, 6)
            val descriptionStyle = UniTypography.style(TextRole.BodySecondary)
            val descriptionColor = AppColors.subtitle
            val align = TextAlign.Center
            TextKt.Text_Nvy7gAk(device.description, null, descriptionColor, null, 0L, null, null, null, 0L, null,
                align, 0L, 0, false, 0, 0, null, descriptionStyle, composer, 384, 0, 130042)
            if (androidx.compose.foundation.text.contextmenu.internal.k_2.A(composer)) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows the direct download screen with three callbacks. Start and stop server actions are
     * bound to the DeviceSettingsViewModel from firstCapture, and a dismiss action is built around
     * the MutableState from secondCapture.
     */
    private fun deviceSettingsSheet(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(1016932531, changed, -1,
                    "com.examplevendor.valrevik.v5.ui.screens.deviceSettings.UniDeviceSettingsScreen.<anonymous> (UniDeviceSettingsScreen.kt:633)")
            }
            val viewModel = firstCapture as DeviceSettingsViewModel
            // Start and stop sit in consecutive remembered slots, each keyed on the same view
            // model. changed(viewModel) is called once for each of them because every call
            // compares against and updates its own slot. Sharing one result would shift the slots
            // that follow.
            val startChanged = composer.changed(viewModel)
            var startAction = composer.rememberedValue()
            if (startChanged || startAction === Composer.Empty) {
                startAction = StartServerAction(viewModel, null)
                composer.updateRememberedValue(startAction)
            }
            val onStart = startAction as Function1<*, *>
            val stopChanged = composer.changed(viewModel)
            var stopAction = composer.rememberedValue()
            if (stopChanged || stopAction === Composer.Empty) {
                stopAction = StopServerAction(viewModel, null)
                composer.updateRememberedValue(stopAction)
            }
            val onStop = stopAction as Function1<*, *>
            // Remembered without a key, so the dismiss action is built once with the MutableState
            // seen on first composition and is never replaced afterwards.
            var onDismiss = composer.rememberedValue()
            if (onDismiss === Composer.Empty) {
                onDismiss = FlagSetterAction(4, secondCapture as MutableState<*>)
                composer.updateRememberedValue(onDismiss)
            }
            UniDirectDownloadScreen.render(3072, composer, onDismiss as Function0<*>, onStart, onStop)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Measures the single child with the incoming constraints. It places the child so that the
     * child's bottom sits 14dp above a bottom inset, read from the State in secondCapture and
     * converted to pixels with the Density from firstCapture. The layout reports the child's own
     * width and height as its size, not the constraint maxima.
     */
    private fun layoutAboveBottomInset(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as MeasureScope
        val measurable = p2 as Measurable
        val constraints = p3 as Constraints
        val placeable = measurable.measure(constraints)
        // Worked example: maxHeight 2000px, density 2.5, an inset of 24dp (60px), the 14dp gap
        // (35px) and a child 200px tall give y = 2000 - 60 - 35 - 200 = 1705. Each dp value is
        // converted and truncated to Int on its own. A child taller than the space left yields a
        // negative y, placing it partly above the top.
        val maxHeight = constraints.maxHeight
        // The inset is read through State.value during measurement, so when that state changes
        // this layout is measured and placed again.
        val bottomInset = ((secondCapture as State<*>).value as Dp)
        val density = firstCapture as Density
        // Places the content above the inset with a 14dp gap, centered horizontally
        val y = maxHeight - with(density) { bottomInset.toPx() }.toInt() - with(density) { 14.dp.toPx() }.toInt() -
            placeable.height
        val x = androidx.compose.foundation.text.contextmenu.internal.k_2.d(constraints.maxWidth, placeable, 2)
        return scope.layout(placeable.width, placeable.height,
            placementBlock = androidx.compose.foundation.y(placeable, x, y, 3) as Placeable.PlacementScope.() -> Unit)
    }

    /**
     * Shows the content for the HomeSheet in firstCapture and hands it the no-argument callback
     * from secondCapture; it skips under the same shouldExecute test as the other parameterless
     * bodies.
     */
    private fun homeSheetContent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-597021249, changed, -1,
                    "com.examplevendor.valrevik.v5.ui.screens.home.HomeSheetPresenter.<anonymous> (Home.kt:3363)")
            }
            HomeSheets.sheetContent(firstCapture as HomeSheet, secondCapture as Function0<*>, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Draws the Bluetooth action panel with the BluetoothScanViewModel and WifiViewModel taken
     * from the two captures. It does not consult shouldExecute, so it runs in full each time it is
     * invoked.
     */
    private fun bluetoothActionPanelContent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (isTraceInProgress()) {
            traceEventStart(1715489943, changed, -1,
                "com.examplevendor.valrevik.ui.bluetooth.view.BluetoothConnection.<anonymous>.<anonymous>.<anonymous> (BluetoothConnection.kt:286)")
        }
        BluetoothActionPanel.render(null, firstCapture as BluetoothScanViewModel, secondCapture as WifiViewModel,
            composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Fills the available space with a Surface in the theme's surface color. Its content is a
     * remembered composable lambda wrapping ComposableContentLambda variant 1, built from the
     * MutableState in firstCapture and the State in secondCapture.
     */
    private fun bluetoothSurfaceContent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (isTraceInProgress()) {
            traceEventStart(-155725281, changed, -1,
                "com.examplevendor.valrevik.ui.bluetooth.view.BluetoothConnection.<anonymous>.<anonymous>.<anonymous> (BluetoothConnection.kt:328)")
        }
        SurfaceKt.Surface_T9BRK9s(Modifier.fillMaxSize(), null, UniTheme.colors(composer).surface(), 0L, 0.0f, 0.0f,
            null, ComposableLambdaKt.rememberComposableLambda(-1810930716, true,
                ComposableContentLambda(1, firstCapture as MutableState<*>, secondCapture as State<*>), composer, 54),
            composer, 12582918, 122)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * When the Double in firstCapture is not null, shows a tappable chip with a paste icon, a
     * label and the coordinate to six decimals. Tapping runs a PairAction built from the
     * one-argument callback in secondCapture and that coordinate. With a null coordinate nothing
     * is emitted.
     */
    private fun pasteCoordinateContent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (isTraceInProgress()) {
            traceEventStart(-253261767, changed, -1,
                "com.examplevendor.valrevik.v5.ui.screens.location.CoordinateInputField.<anonymous>.<anonymous> (UniLocationScreen.kt:1287)")
        }
        val coordinate = firstCapture as Double?
        if (coordinate != null) {
            // Each branch opens a replace group with its own key. Switching between a null and a
            // non-null coordinate therefore replaces the emitted content as a whole instead of
            // matching slots across two different shapes. The empty else group keeps the group
            // structure the same on both paths.
            composer.startReplaceGroup(1336329641)
            val corner = 8f
            val clipped = Modifier.clip(RoundedCornerShape(corner.dp))
            val info = AppColors.info
            val tinted = clipped.background(info.copy(alpha = 0.15f))
            val onPaste = secondCapture as Function1<*, *>
            // Keyed on both the callback and the boxed coordinate. A new coordinate value rebuilds
            // the click action, so a tap always uses the value currently on screen.
            val pasteChanged = composer.changed(onPaste) or composer.changed(coordinate as Any)
            var onClick = composer.rememberedValue()
            if (pasteChanged || onClick === Composer.Empty) {
                onClick = PairAction(27, onPaste, coordinate)
                composer.updateRememberedValue(onClick)
            }
            // Modifier order is: clip to 8dp rounded corners, tinted background at 15% alpha,
            // clickable, then 12dp horizontal and 8dp vertical padding. Because the clip comes
            // first, the tint and the click feedback are both bounded by the rounded shape.
            val clickableModifier = tinted.clickable(onClick = onClick as () -> Unit)
            val horizontalPadding = 12f
            val boxModifier = clickableModifier.padding(horizontal = horizontalPadding.dp, vertical = corner.dp)
            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = composer.materializeModifier(boxModifier)
            val nodeCompanion = ComposeUiNode.Companion
            val boxConstructor = nodeCompanion.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(boxConstructor)
            } else {
                composer.useNode()
            }
            val boxNode = Updater.`constructor-impl`(composer)
            val boxSetHash = androidx.collection.a_2.s(nodeCompanion, boxNode, boxPolicy, boxNode, boxLocals)
            if (boxNode.inserting || boxNode.rememberedValue() != boxHash) {
                androidx.collection.a_2.w(boxSetHash, boxHash, boxNode, boxHash)
            }
            Updater.`set-impl`(boxNode, boxMaterialized, nodeCompanion.SetModifier)
            val rowPolicy = androidx.compose.foundation.text.contextmenu.internal.k_2.g(6, Arrangement,
                Alignment.CenterVertically, composer, 54)
            val rowHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materializeModifier(Modifier)
            val rowConstructor = nodeCompanion.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowConstructor)
            } else {
                composer.useNode()
            }
            val rowNode = Updater.`constructor-impl`(composer)
            val rowSetHash = androidx.collection.a_2.s(nodeCompanion, rowNode, rowPolicy, rowNode, rowLocals)
            if (rowNode.inserting || rowNode.rememberedValue() != rowHash) {
                androidx.collection.a_2.w(rowSetHash, rowHash, rowNode, rowHash)
            }
            Updater.`set-impl`(rowNode, rowMaterialized, nodeCompanion.SetModifier)
            IconKt.Icon_ww6aTOc(Icons.Filled.ContentPaste, null, Modifier.size(horizontalPadding.dp), info, composer,
                3504, 0)
            val pasteLabel = StringResources_androidKt.stringResource(2131887447, composer, 6)
            val labelStyle = TextStyle(fontSize = 13.sp)
            TextKt.Text_Nvy7gAk(pasteLabel, null, info, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, labelStyle, composer, 384, 12582912, 131066)
            // Six decimals with rounding, for example 12.3456789 becomes "12.345679" and 2.35
            // becomes "2.350000". String.format without an explicit locale uses the default
            // locale, so the decimal separator can be a comma on some devices.
            val formatted = "%.6f".format(coordinate)
            val monospace = FontFamily.Monospace
            val fontSize = 13.sp
            val medium = FontWeight.Medium
            TextKt.Text_Nvy7gAk(formatted, null, info, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, TextStyle(fontSize = fontSize, fontWeight = medium, fontFamily = monospace), composer, 384, 0,
                131066)
            // Closes the row, then the box, then the replace group, in the reverse of the order in
            // which they were opened.
            composer.endNode()
            composer.endNode()
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(1337867241)
            composer.endReplaceGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Shows a round help button. Its action is a PairAction built from the Context in firstCapture
     * and a help URL localized to the current language, and its tint depends on the ButtonReason
     * in secondCapture.
     */
    private fun skyWindowHelpButton(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1579482342, changed, -1,
                    "com.examplevendor.valrevik.v5.uniModules.uniUI.components.pickers.UniSkyWindowMiniSheet.<anonymous>.<anonymous> (UniSkyWindowMiniSheet.kt:157)")
            }
            // Help center languages; anything else falls back to English
            val languages = listOf("en", "fr", "de", "es", "it", "ja", "ko", "zh")
            val language = LanguageUtils.currentLanguage()
            // The [lang] token is replaced by the current language when it is one of the listed
            // codes and by "en" otherwise. For example "ja" keeps a ja path, while "pt" falls back
            // to the en path.
            val helpUrl = "https://help.examplevendor.example/hc/[lang]/articles/11927677987612".replace("[lang]",
                if (!languages.contains(language)) "en" else language)
            composer.startReplaceGroup(1303520418)
            val context = firstCapture as Context
            // Keyed on the Context instance and the URL string, so a change of language that
            // alters the URL rebuilds the action. The button's tint is computed on every run and
            // is not part of the key.
            val urlChanged = composer.changedInstance(context) or composer.changed(helpUrl)
            var onClick = composer.rememberedValue()
            if (urlChanged || onClick === Composer.Empty) {
                onClick = PairAction(28, context, helpUrl)
                composer.updateRememberedValue(onClick)
            }
            val openHelp = onClick as Function0<*>
            // Ordinal 0 uses a fixed color constant and ordinal 1 the theme's onSurface color. Any
            // other ordinal throws NoWhenBranchMatchedException, so adding a ButtonReason value
            // needs a branch here.
            val ordinal = (secondCapture as ButtonReason).ordinal
            val tint: Color
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw NoWhenBranchMatchedException()
                }
                tint = AppColors.onSurface
            } else {
                tint = Color(4281875522L)
            }
            RoundButton.render(2131231332, openHelp, null, 0.0f, 0.0f, tint, composer, 6, 28)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Places a title in a Box weighted to take the rest of its row, aligned center-start. The text
     * uses AppTypography.title and the onSurface color read from UniTheme.LocalColors, so a theme
     * change recomposes it.
     */
    private fun catalogTopBarTitle(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        if (isTraceInProgress()) {
            traceEventStart(-1678276055, changed, -1,
                "com.examplevendor.valrevik.ui.catalogue.view.CatalogObjectPageTopBar.<anonymous>.<anonymous>.<anonymous> (CatalogObjectPageView.kt:696)")
        }
        // firstCapture must be the RowScopeInstance object itself. Any other row scope object
        // fails this cast with a ClassCastException before anything is emitted.
        val boxModifier = with(firstCapture as RowScopeInstance) { Modifier.weight(1.0f) }
        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
        val boxHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val boxLocals = composer.currentCompositionLocalMap
        val boxMaterialized = composer.materializeModifier(boxModifier)
        val nodeCompanion = ComposeUiNode.Companion
        val boxConstructor = nodeCompanion.Constructor
        if (composer.applier == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(boxConstructor)
        } else {
            composer.useNode()
        }
        val boxNode = Updater.`constructor-impl`(composer)
        val boxSetHash = androidx.collection.a_2.s(nodeCompanion, boxNode, boxPolicy, boxNode, boxLocals)
        if (boxNode.inserting || boxNode.rememberedValue() != boxHash) {
            androidx.collection.a_2.w(boxSetHash, boxHash, boxNode, boxHash)
        }
        Updater.`set-impl`(boxNode, boxMaterialized, nodeCompanion.SetModifier)
        val titleStyle = AppTypography.title
        val titleColor = (composer.consume(UniTheme.LocalColors) as ThemeColors).onSurface()
        // The title uses the Material Text overload rather than the Material3 one used elsewhere
        // in this class. secondCapture is cast to a non-null String, so a null title throws here.
        androidx.compose.material.TextKt.Text__4IGK_g(secondCapture as String, null, titleColor, 0L, null, null, null,
            0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
        composer.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Dispatches on variant. Values 0 to 13 and 27 run inline below, 14 to 26 and 28 call the
     * private helpers above, and every other value, including negative ones, runs the catalog grid
     * in the else branch. Composable variants expect a Composer in p2 and an Int changed mask in
     * p3. Variants 9, 12, 21 and 27 use their arguments differently and return whatever the call
     * they make returns.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Used only by variant 10 as the "unchanged" code (2) when filling in the change bits of
        // its parameter.
        val fallbackChanged = 2
        val result = Unit
        val second = this.secondCapture
        val first = this.firstCapture
        when (this.variant) {
            0 -> {
                // Variant 0: lays out a vertically scrollable, full-width box with 16dp horizontal
                // padding. It fills the box with the compact or the expanded mission category
                // layout, depending on the window width class in firstCapture. Mission selection
                // goes to the one-argument callback in secondCapture.
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (!composer.changed(values)) 2 else 4)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(502249565, changed, -1,
                            "com.examplevendor.valrevik.ui.science.view.MissionCategoryView.<anonymous> (MissionCategoryView.kt:129)")
                    }
                    // The scroll state is remembered at this position. The scroll offset therefore
                    // survives recomposition but starts again from 0 if this group leaves the
                    // composition and comes back.
                    val boxModifier = Modifier.verticalScroll(ScrollKt.rememberScrollState(0, composer, 0, 1))
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materializeModifier(boxModifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val boxConstructor = nodeCompanion.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(boxConstructor)
                    } else {
                        composer.useNode()
                    }
                    val boxNode = Updater.`constructor-impl`(composer)
                    val boxSetHash = androidx.collection.a_2.s(nodeCompanion, boxNode, boxPolicy, boxNode, boxLocals)
                    if (boxNode.inserting || boxNode.rememberedValue() != boxHash) {
                        androidx.collection.a_2.w(boxSetHash, boxHash, boxNode, boxHash)
                    }
                    Updater.`set-impl`(boxNode, boxMaterialized, nodeCompanion.SetModifier)
                    // Only WindowWidthSizeClass.Compact counts as compact; Medium and Expanded
                    // widths both take the expanded layout.
                    val isCompact = (first as UniWindowSize).widthSizeClass == WindowWidthSizeClass.Compact
                    val onMissionSelected = second as Function1<*, *>
                    if (!isCompact) {
                        composer.startReplaceGroup(2088752327)
                        // (changed shl 3) and 0x70 moves the PaddingValues change bits from this
                        // lambda's first slot into the second slot of the callee, where values is
                        // the second argument. For example, a changed of 0b0100 becomes 0b100000
                        // (0x20), telling the callee the padding differs.
                        MissionCategoryLayouts.expanded(null, values, onMissionSelected, composer,
                            (changed shl 3) and 0x70)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2088984083)
                        MissionCategoryLayouts.compact(null, values, onMissionSelected, composer,
                            (changed shl 3) and 0x70)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            1 -> {
                // Variant 1: wraps the selected MissionTab's content in a box that uses the
                // Modifier passed in p1. Ordinals 0, 1 and 2 show the description, requirements
                // and results tabs for the ScienceMissionViewModel in firstCapture. Any later
                // ordinal emits an empty box.
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (!composer.changed(modifier)) 2 else 4)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1177680697, changed, -1,
                            "com.examplevendor.valrevik.ui.science.view.ScienceMission.<anonymous>.<anonymous> (ScienceMissionView.kt:212)")
                    }
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materializeModifier(modifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val boxConstructor = nodeCompanion.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(boxConstructor)
                    } else {
                        composer.useNode()
                    }
                    val boxNode = Updater.`constructor-impl`(composer)
                    val boxSetHash = androidx.collection.a_2.s(nodeCompanion, boxNode, boxPolicy, boxNode, boxLocals)
                    if (boxNode.inserting || boxNode.rememberedValue() != boxHash) {
                        androidx.collection.a_2.w(boxSetHash, boxHash, boxNode, boxHash)
                    }
                    Updater.`set-impl`(boxNode, boxMaterialized, nodeCompanion.SetModifier)
                    // The tab is read from the MutableState in secondCapture during composition,
                    // so changing it recomposes this body and switches the replace group. Each
                    // branch has its own group key, so the old tab's slots are dropped rather than
                    // reused by the new one.
                    val ordinal = ((second as MutableState<*>).value as MissionTab).ordinal
                    val viewModel = first as ScienceMissionViewModel
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                composer.startReplaceGroup(135543432)
                                val emptyModifier = Modifier
                                val emptyPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                                val emptyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                                val emptyLocals = composer.currentCompositionLocalMap
                                val emptyMaterialized = composer.materializeModifier(emptyModifier)
                                val emptyConstructor = nodeCompanion.Constructor
                                if (composer.applier == null) {
                                    ComposablesKt.invalidApplier()
                                }
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(emptyConstructor)
                                } else {
                                    composer.useNode()
                                }
                                val emptyNode = Updater.`constructor-impl`(composer)
                                val emptySetHash = androidx.collection.a_2.s(nodeCompanion, emptyNode, emptyPolicy,
                                    emptyNode, emptyLocals)
                                if (emptyNode.inserting || emptyNode.rememberedValue() != emptyHash) {
                                    androidx.collection.a_2.w(emptySetHash, emptyHash, emptyNode, emptyHash)
                                }
                                Updater.`set-impl`(emptyNode, emptyMaterialized, nodeCompanion.SetModifier)
                                composer.endNode()
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(135538653)
                                ScienceMissionView.resultsTab(viewModel, composer, 0)
                                composer.endReplaceGroup()
                            }
                        } else {
                            composer.startReplaceGroup(135531425)
                            ScienceMissionView.requirementsTab(viewModel, composer, 0)
                            composer.endReplaceGroup()
                        }
                    } else {
                        composer.startReplaceGroup(135524251)
                        ScienceMissionView.descriptionTab(viewModel, composer, 0)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            // Variant 2: presents the article held in the State from firstCapture, or nothing when
            // it is null. p1 is a dismiss callback supplied by the caller; it is wrapped together
            // with the ArticleViewModel from secondCapture into four remembered callbacks.
            2 -> {
                val animatedDismiss = p1 as Function0<*>
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changedInstance(animatedDismiss)) 4 else 2)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-696948694, changed, -1,
                            "com.examplevendor.valrevik.v5.uniModules.uniWhatsNew.ui.UniContextualArticlePresenter.<anonymous> (UniContextualArticlePresenter.kt:74)")
                    }
                    val article = (first as State<*>).value as UniWhatsNewArticle?
                    if (article == null) {
                        composer.startReplaceGroup(-926554636)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-926554635)
                        // changed and 0xe isolates the bits for p1, and the value 4 means the
                        // composer saw a different dismiss lambda instance. Each of the four
                        // callbacks below is rebuilt when that holds or when the ArticleViewModel
                        // instance changes. changedInstance is called once per callback because
                        // each call uses its own comparison slot.
                        val dismissChanged = changed and 0xe
                        val dismissIsNew = dismissChanged == 4
                        val viewModel = second as ArticleViewModel
                        val closeChanged = dismissIsNew or composer.changedInstance(viewModel)
                        var closeAction = composer.rememberedValue()
                        if (closeChanged || closeAction === Composer.Empty) {
                            closeAction = DismissingAction(animatedDismiss, viewModel, 2)
                            composer.updateRememberedValue(closeAction)
                        }
                        val onClose = closeAction as Function0<*>
                        val doneChanged = (dismissChanged == 4) or composer.changedInstance(viewModel)
                        var doneAction = composer.rememberedValue()
                        if (doneChanged || doneAction === Composer.Empty) {
                            doneAction = DismissingAction(animatedDismiss, viewModel, 3)
                            composer.updateRememberedValue(doneAction)
                        }
                        val onDone = doneAction as Function0<*>
                        val firstCallbackChanged = (dismissChanged == 4) or composer.changedInstance(viewModel)
                        var firstCallback = composer.rememberedValue()
                        if (firstCallbackChanged || firstCallback === Composer.Empty) {
                            firstCallback = DismissingCallback(animatedDismiss, viewModel, 0)
                            composer.updateRememberedValue(firstCallback)
                        }
                        val onFirstCallback = firstCallback as Function1<*, *>
                        val dismissStillNew = dismissChanged == 4
                        val secondCallbackChanged = composer.changedInstance(viewModel) or dismissStillNew
                        var secondCallback = composer.rememberedValue()
                        if (secondCallbackChanged || secondCallback === Composer.Empty) {
                            secondCallback = DismissingCallback(animatedDismiss, viewModel, 1)
                            composer.updateRememberedValue(secondCallback)
                        }
                        // ArticleView receives the article and then the callbacks in the order
                        // close, done, and the two one-argument callbacks, matching the remember
                        // order above.
                        ArticleView.render(article, false, onClose, onDone, onFirstCallback,
                            secondCallback as Function1<*, *>, false, false, false, null, null, null, false, null,
                            null, false, composer, 0, 0, 65474)
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            // Variant 3: picks the page by WhatsNewPage ordinal. 0 shows the intro page and 1 the
            // details page, each with a toggle action remembered once around the MutableState in
            // secondCapture. Any other ordinal reaches the throw.
            3 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(77707015, changed, -1,
                            "com.examplevendor.valrevik.v5.uniModules.uniWhatsNew.ui.UniWhatsNewSheet.<anonymous>.<anonymous> (UniWhatsNewSheet.kt:559)")
                    }
                    val ordinal = (first as WhatsNewPage).ordinal
                    val state = second as MutableState<*>
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw androidx.compose.foundation.text.contextmenu.internal.k_2.x(composer, 1661998574)
                        }
                        // The two branches use different replace-group keys, so the remembered
                        // action of one page is never handed to the other when the page changes.
                        composer.startReplaceGroup(1662012789)
                        var onAction = composer.rememberedValue()
                        if (onAction === Composer.Empty) {
                            onAction = StateToggleAction(21, state)
                            composer.updateRememberedValue(onAction)
                        }
                        HomeSheets.detailsPage(onAction as Function0<*>, composer, 6)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1662003115)
                        var onAction = composer.rememberedValue()
                        if (onAction === Composer.Empty) {
                            onAction = StateToggleAction(20, state)
                            composer.updateRememberedValue(onAction)
                        }
                        HomeSheets.introPage(54, composer, onAction as Function0<*>, false)
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            4 -> {
                // Variant 4: draws the audio control button. The label resource depends on the
                // Boolean in the State from secondCapture, and the click runs an AudioPlayerAction
                // on the ArticleAudioPlayer in firstCapture, remembered per player instance. The
                // icon is a remembered lambda wrapping PlayPauseIcon with the same state.
                val composer = p2 as Composer
                val changed = p3 as Int
                if (isTraceInProgress()) {
                    traceEventStart(-395152386, changed, -1,
                        "com.examplevendor.valrevik.v5.uniModules.uniWhatsNew.ui.components.UniArticleAudioPlayer.<anonymous>.<anonymous> (UniArticleAudioPlayer.kt:141)")
                }
                val buttonSize = AudioPlayerDimens.buttonSize
                // The state is read during composition, so a change in playback recomposes this
                // body and swaps the label. Its value is cast to a non-null Boolean, so the State
                // must never hold null.
                val playing = second as State<*>
                val label = StringResources_androidKt.stringResource(
                    if (playing.value as Boolean) 2131886247 else 2131886244, composer, 0)
                val player = first as ArticleAudioPlayer
                val changedInstance = composer.changedInstance(player)
                var onClick = composer.rememberedValue()
                if (changedInstance || onClick === Composer.Empty) {
                    onClick = AudioPlayerAction(player, 3)
                    composer.updateRememberedValue(onClick)
                }
                AudioControlButton.render(buttonSize, label, onClick as Function0<*>, false,
                    ComposableLambdaKt.rememberComposableLambda(765343990, true, PlayPauseIcon(playing, 0), composer,
                        54), composer, 24582, 8)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return result
            }
            5 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (isTraceInProgress()) {
                    traceEventStart(-2112872953, changed, -1,
                        "com.examplevendor.valrevik.v5.uniModules.uniWhatsNew.ui.components.UniTourNetworkAlert.<anonymous> (UniTourAudioMenu.kt:329)")
                }
                // Variant 5: a local MutableState is remembered once, seeded with the issue held
                // in the MutableState from firstCapture. It is then updated from that source on
                // every run while the source is non-null.
                var remembered = composer.rememberedValue()
                val empty = Composer.Empty
                val issueState = first as MutableState<*>
                if (remembered === empty) {
                    remembered = mutableStateOf(issueState.value as NarrationIssue?)
                    composer.updateRememberedValue(remembered)
                }
                // Keeps showing the last issue while the alert animates out
                val lastIssue = remembered as MutableState<NarrationIssue?>
                // Null values are never copied over. Once an issue has appeared, lastIssue stays
                // non-null for as long as this slot lives and the alert branch keeps being
                // emitted. For example, issue A then null keeps A, while A then B shows B.
                if ((issueState.value as NarrationIssue?) != null) {
                    lastIssue.value = issueState.value as NarrationIssue?
                }
                val issue = lastIssue.value
                if (issue == null) {
                    composer.startReplaceGroup(-1852183815)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1852183814)
                    // The movable group is keyed on the issue value, so the alert's slots stay
                    // tied to that issue. Switching to a different issue is treated as a different
                    // group, not as an in-place update of the old one.
                    composer.startMovableGroup(-1878001124, issue)
                    val ordinal = issue.ordinal
                    val messageRes: Int
                    // Ordinals 0 and 1 each pick a message resource. Any other NarrationIssue
                    // ordinal throws NoWhenBranchMatchedException.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw NoWhenBranchMatchedException()
                        }
                        messageRes = 2131888824
                    } else {
                        messageRes = 2131888823
                    }
                    val message = StringResources_androidKt.stringResource(messageRes, composer, 0)
                    val icon = issue.icon()
                    val content = ComposableLambdaKt.rememberComposableLambda(-1920769028, true,
                        EnumLabelContent(issue, 4), composer, 54)
                    val style = AlertStyle.Standard
                    var onDismiss = composer.rememberedValue()
                    // Remembered without a key and built around the source MutableState from
                    // firstCapture, not around lastIssue, so it acts on the caller's state.
                    if (onDismiss === empty) {
                        onDismiss = StateClearAction(4, issueState)
                        composer.updateRememberedValue(onDismiss)
                    }
                    val dismiss = onDismiss as Function0<*>
                    UniAlert.render(message, null, icon, null, false, content, second as AlertState, true, style,
                        dismiss, true, true, null, 0, composer, 918749184, 54, 28698)
                    composer.endMovableGroup()
                    composer.endReplaceGroup()
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return result
            }
            // Variant 6: draws the upload-data section. It shows a header text and an 8dp spacer,
            // then a row holding one SettingCard. The card's checked state is the Boolean in the
            // MutableState from secondCapture, and its click runs an UploadSettingsAction on the
            // UploadDataViewModel in firstCapture.
            6 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(352513077, changed, -1,
                            "com.examplevendor.valrevik.ui.settings.view.SettingsUploadData.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsUploadData.kt:212)")
                    }
                    val header = StringResources_androidKt.stringResource(2131888682, composer, 6)
                    val headerStyle = AppTypography.body
                    TextKt.Text_Nvy7gAk(header, null, UniTheme.colors(composer).onSurface(), null, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, headerStyle, composer, 0, 0, 131066)
                    Spacers.vertical(8, Modifier, composer, 6)
                    // IntrinsicSize.Min gives the row the smallest height its children need. The
                    // card's fillMaxHeight then resolves to that definite height instead of the
                    // parent's bounds.
                    val rowModifier = Modifier.height(IntrinsicSize.Min)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                    val rowHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materializeModifier(rowModifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val rowConstructor = nodeCompanion.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowConstructor)
                    } else {
                        composer.useNode()
                    }
                    val rowNode = Updater.`constructor-impl`(composer)
                    val rowSetHash = androidx.collection.a_2.s(nodeCompanion, rowNode, rowPolicy, rowNode, rowLocals)
                    if (rowNode.inserting || rowNode.rememberedValue() != rowHash) {
                        androidx.collection.a_2.w(rowSetHash, rowHash, rowNode, rowHash)
                    }
                    Updater.`set-impl`(rowNode, rowMaterialized, nodeCompanion.SetModifier)
                    val cardModifier = with(RowScopeInstance) { Modifier.weight(1.0f) }.fillMaxHeight()
                    val title = StringResources_androidKt.stringResource(2131888624, composer, 6)
                    // Read during composition, so toggling the state recomposes this body and
                    // updates the card. The cast requires a non-null Boolean.
                    val checked = (second as MutableState<*>).value as Boolean
                    val subtitle = StringResources_androidKt.stringResource(2131888623, composer, 6)
                    val viewModel = first as UploadDataViewModel
                    val changedInstance = composer.changedInstance(viewModel)
                    var onClick = composer.rememberedValue()
                    // The click action is rebuilt only when the view model instance changes; the
                    // checked value is not a key because it is passed to the card separately.
                    if (changedInstance || onClick === Composer.Empty) {
                        onClick = UploadSettingsAction(viewModel, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    SettingCard.render(cardModifier, null, title, null, subtitle, null, onClick as Function0<*>, false,
                        null, true, checked, composer, 817889280, 0, 298)
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            // Variant 7: builds the uppercase header label for a gallery section from its
            // timestamp. The label is a "today" or "yesterday" string from the Context when the
            // date matches, and a formatted date otherwise.
            7 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(514312947, changed, -1,
                            "com.examplevendor.valrevik.v5.uniModules.uniGallery.ui.components.GalleryGridView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryGridView.kt:81)")
                    }
                    val section = second as GallerySection
                    val context = first as Context
                    // Same day means equal YEAR and DAY_OF_YEAR in the default time zone.
                    // Comparing both fields matters because DAY_OF_YEAR repeats every year.
                    val today = Calendar.getInstance()
                    val sectionDay = Calendar.getInstance()
                    val timestamp = section.timestamp
                    sectionDay.timeInMillis = timestamp
                    val locale = Locale.getDefault()
                    val label: String
                    if (sectionDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                        sectionDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                        val todayLabel = context.getString(2131887198)
                        label = todayLabel.uppercase(locale)
                    } else {
                        // For the yesterday check, today's Calendar is moved back one day first.
                        // Calendar.add carries across the year boundary, so a section from the
                        // last day of the previous year still matches on the first day of a year.
                        today.add(Calendar.DAY_OF_YEAR, -1)
                        if (sectionDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                            sectionDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                            val yesterdayLabel = context.getString(2131887199)
                            label = yesterdayLabel.uppercase(locale)
                        } else {
                            // The pattern gives the day without padding, the full month name and a
                            // four-digit year. Month names come from the default locale, and the
                            // whole label is then uppercased in that same locale.
                            val dateLabel = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
                                .format(Date(timestamp))
                            label = dateLabel.uppercase(locale)
                        }
                    }
                    GallerySectionHeader.render(label, null, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            // Variant 8: shows the gallery search bar with the query string from the State in
            // secondCapture. The change handler is a StoreAction on the GallerySearchStore in
            // firstCapture, remembered per store instance. The query is cast to a non-null String.
            8 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (isTraceInProgress()) {
                    traceEventStart(724309791, changed, -1,
                        "com.examplevendor.valrevik.v5.uniModules.uniGallery.ui.screens.UniGalleryScreen.<anonymous>.<anonymous> (UniGalleryScreen.kt:391)")
                }
                val query = (second as State<*>).value as String
                val store = first as GallerySearchStore
                val changedInstance = composer.changedInstance(store)
                var onQueryChange = composer.rememberedValue()
                if (changedInstance || onQueryChange === Composer.Empty) {
                    onQueryChange = StoreAction(store, 13)
                    composer.updateRememberedValue(onQueryChange)
                }
                GallerySearchBar.render(0, composer, null, query, onQueryChange as Function1<*, *>)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return result
            }
            // Variant 9, not composable: p1 must be a Throwable and p3 a CoroutineContext. They
            // are passed on with p2 and both captures, and the result of that call is returned
            // instead of Unit.
            9 -> {
                val cause = p1 as Throwable
                val context = p3 as CoroutineContext
                return BufferedChannel.c(second as Function1<*, *>, first, cause, p2, context)
            }
            // Variant 10: shows a HorizontalPager over the PagerState in firstCapture with the
            // Modifier in secondCapture. Each page is drawn by a remembered lambda wrapping
            // FilterImagePager for the ScreenConfiguration received in p1.
            10 -> {
                val config = p1 as ScreenConfiguration
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // When the caller did not supply the config bits, they are computed here: 4
                    // when the configuration differs from last time, otherwise fallbackChanged
                    // (2).
                    changed = changed or (if (composer.changed(config)) 4 else fallbackChanged)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1648353217, changed, -1,
                            "com.examplevendor.valrevik.ui.sun.SolarFilterImage.<anonymous> (SolarFilterNavigation.kt:411)")
                    }
                    val pageContent = ComposableLambdaKt.rememberComposableLambda(1332478210, true,
                        FilterImagePager(config, 0), composer, 54)
                    PagerKt.HorizontalPager__8jOkeI(first as PagerState, second as Modifier, null, null, 0, 0.0f,
                        null, null, false, false, null, null, null, null, pageContent, composer, 100663296, 24576,
                        16124)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            // Variant 11: reserves a column for the profile gallery header. The column is capped
            // at config.maxWidth only when constrainWidth is set, and its top padding comes from
            // the PaddingValues in secondCapture.
            11 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(922039295, changed, -1,
                            "com.examplevendor.valrevik.ui.userprofile.view.UserProfileGalleryPreviewable.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserProfileGallery.kt:218)")
                    }
                    val config = first as ScreenConfiguration
                    val columnModifier = (if (config.constrainWidth) Modifier.widthIn(max = config.maxWidth)
                    else Modifier)
                        .height(512.dp)
                        .padding(top = (second as PaddingValues).calculateTopPadding())
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materializeModifier(columnModifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val columnConstructor = nodeCompanion.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnConstructor)
                    } else {
                        composer.useNode()
                    }
                    val columnNode = Updater.`constructor-impl`(composer)
                    val columnSetHash = androidx.collection.a_2.s(nodeCompanion, columnNode, columnPolicy,
                        columnNode, columnLocals)
                    if (columnNode.inserting || columnNode.rememberedValue() != columnHash) {
                        androidx.collection.a_2.w(columnSetHash, columnHash, columnNode, columnHash)
                    }
                    Updater.`set-impl`(columnNode, columnMaterialized, nodeCompanion.SetModifier)
                    ProfileGalleryHeader.render(composer, 0)
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            // Variant 12, not composable: same argument shape as variant 9. The MutexImpl in
            // firstCapture and the value in secondCapture are passed on with the three arguments,
            // and the result of that call is returned.
            12 -> {
                val cause = p1 as Throwable
                val context = p3 as CoroutineContext
                return MutexImpl.b(first as MutexImpl, second, cause, p2, context)
            }
            // Variant 13: shows the observation prompt. Its update handler is remembered per
            // ObservationStore in firstCapture, and its dismiss action is remembered once around
            // the MutableState in secondCapture.
            13 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1048164021, changed, -1,
                            "com.examplevendor.valrevik.v5.uniModules.uniObservation.ui.screens.UniObservationScreen.<anonymous> (UniObservationScreen.kt:1664)")
                    }
                    val store = first as ObservationStore
                    val changedInstance = composer.changedInstance(store)
                    var onUpdate = composer.rememberedValue()
                    if (changedInstance || onUpdate === Composer.Empty) {
                        onUpdate = ObservationUpdateHandler(store, 29)
                        composer.updateRememberedValue(onUpdate)
                    }
                    // The dismiss slot below has no key, so unlike the update handler it is never
                    // rebuilt, even if secondCapture later holds a different state.
                    val updateHandler = onUpdate as Function1<*, *>
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === Composer.Empty) {
                        onDismiss = ResetStateAction(23, second as MutableState<*>)
                        composer.updateRememberedValue(onDismiss)
                    }
                    ObservationPrompt.render(onDismiss as Function0<*>, updateHandler, composer, 48)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            14 -> return envisionControlTopBarActions(p1, p2, p3)
            15 -> return poiMapBottomSheetContent(p1, p2, p3)
            16 -> return commandPickerMenuItems(p1, p2, p3)
            17 -> return wifiBannerContent(p1, p2, p3)
            18 -> return onboardingVideoContent(p1, p2, p3)
            19 -> return deviceSettingsHeader(p1, p2, p3)
            20 -> return deviceSettingsSheet(p1, p2, p3)
            21 -> return layoutAboveBottomInset(p1, p2, p3)
            22 -> return homeSheetContent(p1, p2, p3)
            23 -> return bluetoothActionPanelContent(p1, p2, p3)
            24 -> return bluetoothSurfaceContent(p1, p2, p3)
            25 -> return pasteCoordinateContent(p1, p2, p3)
            26 -> return skyWindowHelpButton(p1, p2, p3)
            // Variant 27, not composable: p1 must be a SpanStyle and p2, p3 Ints. They are passed
            // on with the Spannable in firstCapture and the four-argument function in
            // secondCapture, and the result of that call is returned.
            27 -> {
                val style = p1 as SpanStyle
                val start = p2 as Int
                val end = p3 as Int
                return SpannableExtensions_androidKt.a(first as Spannable, second as Function4<*, *, *, *, *>, style,
                    start, end)
            }
            28 -> return catalogTopBarTitle(p1, p2, p3)
            else -> {
                // Fallback variant: lays out catalog cells from the list held in the State in
                // firstCapture as a grid of rows inside an 8dp-spaced column. Each cell gets the
                // click callback in secondCapture. The grid size follows the maxWidth of the
                // BoxWithConstraintsScope in p1.
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(453009695, changed, -1,
                            "com.examplevendor.valrevik.ui.home.view.HomePageCatalog.<anonymous>.<anonymous> (HomePageCatalog.kt:119)")
                    }
                    // Narrow layouts show a single column of four items; wider ones fill 142dp columns
                    val compactWidth = 300.dp
                    // Worked numbers: at 400dp, (400 - 8) / 142 = 2.76, truncated to 2 columns,
                    // and maxItems = max(6, 2 * 2) = 6. At 800dp, 792 / 142 = 5.57 gives 5 columns
                    // and maxItems = max(6, 10) = 10. Below 300dp there is one column and at most
                    // 4 items.
                    val maxItems = if (scope.maxWidth < compactWidth) 4
                    else maxOf(6, ((scope.maxWidth - 8.dp) / 142.dp).toInt() * 2)
                    val items = first as State<*>
                    // At most maxItems cells are shown, and later list entries are dropped. An
                    // empty list gives zero rows, so only the column node is emitted.
                    val itemCount = minOf(maxItems, (items.value as List<*>).size)
                    val columns: Int
                    if (scope.maxWidth < compactWidth) {
                        columns = 1
                    } else {
                        // max(2, ...) keeps at least two columns once the width reaches 300dp,
                        // even where (width - 8) / 142 rounds down to 1, for example at 300dp
                        // where 292 / 142 = 2.06 gives 2 anyway and at narrower sizes the compact
                        // rule above has already taken over.
                        columns = maxOf(2, ((scope.maxWidth - 8.dp) / 142.dp).toInt())
                    }
                    // Rows round up: 5 items in 2 columns give ceil(2.5) = 3 rows, with only one
                    // cell in the last row.
                    val rows = ceil(itemCount.toFloat() / columns).toInt()
                    ValreVikApplication.instance
                    // The USE_PANINI flag is read from the default shared preferences on every
                    // run, defaulting to false, and passed to each cell. The read is not
                    // observable state, so a change to the flag shows only after something else
                    // recomposes this body.
                    val usePanini = PreferenceManager.getDefaultSharedPreferences(ContextProvider.applicationContext())
                        .getBoolean("USE_PANINI", false)
                    val arrangement = Arrangement
                    val spacing = 8f
                    val verticalSpacing = arrangement.spacedBy(spacing.dp)
                    val columnModifier = Modifier
                    val columnPolicy = ColumnKt.columnMeasurePolicy(verticalSpacing, Alignment.Start, composer, 6)
                    val columnHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materializeModifier(columnModifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val columnConstructor = nodeCompanion.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnConstructor)
                    } else {
                        composer.useNode()
                    }
                    val columnNode = Updater.`constructor-impl`(composer)
                    val columnSetHash = androidx.collection.a_2.s(nodeCompanion, columnNode, columnPolicy,
                        columnNode, columnLocals)
                    if (columnNode.inserting || columnNode.rememberedValue() != columnHash) {
                        androidx.collection.a_2.w(columnSetHash, columnHash, columnNode, columnHash)
                    }
                    Updater.`set-impl`(columnNode, columnMaterialized, nodeCompanion.SetModifier)
                    composer.startReplaceGroup(1104673149)
                    for (row in 0 until rows) {
                        val horizontalSpacing = Arrangement.spacedBy(spacing.dp)
                        val rowModifier = Modifier
                        val rowPolicy = RowKt.rowMeasurePolicy(horizontalSpacing, Alignment.Top, composer, 6)
                        val rowHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = composer.materializeModifier(rowModifier)
                        val rowNodeCompanion = ComposeUiNode.Companion
                        val rowConstructor = rowNodeCompanion.Constructor
                        if (composer.applier == null) {
                            ComposablesKt.invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowConstructor)
                        } else {
                            composer.useNode()
                        }
                        val rowNode = Updater.`constructor-impl`(composer)
                        val rowSetHash = androidx.collection.a_2.s(rowNodeCompanion, rowNode, rowPolicy, rowNode,
                            rowLocals)
                        if (rowNode.inserting || rowNode.rememberedValue() != rowHash) {
                            androidx.collection.a_2.w(rowSetHash, rowHash, rowNode, rowHash)
                        }
                        Updater.`set-impl`(rowNode, rowMaterialized, rowNodeCompanion.SetModifier)
                        composer.startReplaceGroup(-1699413116)
                        // Cells past the end of the list become weighted spacers, so every column
                        // keeps the same width in the last row. For example, 5 items in 2 columns
                        // give a cell followed by a spacer in row 3.
                        for (column in 0 until columns) {
                            // Row-major order: index = row * columns + column. With 3 columns, row
                            // 1, column 2 shows item 5.
                            val index = row * columns + column
                            if (index < (items.value as List<*>).size) {
                                // The cell and spacer branches use different replace-group keys,
                                // so a position that changes from a cell to a spacer does not
                                // reuse the other branch's slots.
                                composer.startReplaceGroup(-1142100338)
                                // The compact flag passed to CatalogCell is the same under-300dp
                                // test used to choose one column, so the cell layout and the grid
                                // switch at the same width.
                                CatalogCell.render(with(RowScopeInstance) { Modifier.weight(1.0f) },
                                    (items.value as List<*>)[index] as CatalogCellData,
                                    scope.maxWidth < compactWidth, usePanini, second as Function1<*, *>, composer, 0,
                                    0)
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(-1141791826)
                                SpacerKt.Spacer(with(RowScopeInstance) { Modifier.weight(1.0f) }, composer, 0)
                                composer.endReplaceGroup()
                            }
                        }
                        composer.endReplaceGroup()
                        composer.endNode()
                    }
                    if (androidx.collection.a_2.y(composer)) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
        }
    }
}
