/*
 * Holds several Compose content bodies in one Function3 class. Each body is called with a scope or
 * modifier, the Composer and the Int change mask, and the kind number fixed at construction picks
 * which body runs. Every body reads the single State it was built with: a tour list, a checked
 * flag, a selection flag, a NavMode, a NetworkConfig or a nullable update version. Kinds 3 and 4
 * work together: kind 3 places a BoxWithConstraints whose content is a new instance of this class
 * with kind 4 and the same state, so the mode row can size its labels from the measured width.
 * Layout nodes are emitted by hand through the Composer, so the start, create-or-reuse, update and
 * end calls must keep the order written.
 */
package app.compose.lambda

import android.content.Context
import androidx.collection.ComposeNodeKt
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsKt
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextMeasurerHelperKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.isUnspecified
import app.bluetooth.NetworkConfig
import app.compose.strings.GroupedStrings
import app.gallery.isStateTrue
import app.navigation.NavMode
import app.observation.EnumLabels
import app.resources2.ResourceLookup
import app.settings.ui.SettingsComponents
import app.statusheader.iconSize
import app.statusheader.itemSpacing
import app.statusheader.modeItem
import app.statusheader.sectionPadding
import app.theme.TextRole
import app.theme.UniColors
import app.theme.UniTypography
import app.ui.compose2.TourAudioMenuComponents
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.uni.models.UniTourStop
import app.utils.RangeUtils
import com.fentavel.valrevik.R
import com.fentavel.valrevik.network.IxraNixVersionOTA

/**
 * Composable content lambdas taking a scope, the composer and the changed flags; [kind] selects the content.
 */
class ScreenContentLambda(private val state: State<*>, private val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Function3 leaves all three parameters untyped, so each branch casts them: p1 to the scope or
     * modifier, p2 to the Composer and p3 to the Int mask. A caller passing other types gets a
     * ClassCastException. A skipped branch returns Unit early; every other path reaches the final
     * return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Any kind outside 0 to 5 falls into the else branch, which expects a Modifier rather than
        // a scope as its first argument.
        when (kind) {
            0 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // Bit 0 of the mask forces execution. If masking with 0x11 gives exactly 16,
                // nothing changed and nothing forces a run, so the composer may skip the group and
                // keep the previous output.
                if (!composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // Trace start and end sit behind the same check, so they stay paired; the key and
                // label only identify this group in a trace.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-634846889, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniWatchLater.ui.WatchLaterSheet.<anonymous>.<anonymous> (WatchLaterSheet.kt:143)")
                }
                // The generic type is not checked at runtime, so a list of the wrong element type
                // fails only when an element is read.
                val tours = state.value as List<UniTourStop>
                // hasAudio is true when at least one stop has non-null audio; an empty list gives
                // false, and both buttons below then get false.
                val hasAudio = tours.any { it.audio != null }
                val rowArr = Arrangement.spacedBy(Dp(8.0f))
                val rowVal = Alignment.CenterVertically
                val rowModifier = Modifier
                val rowPolicy = RowKt.rowMeasurePolicy(rowArr, rowVal, composer, 0x36)
                // The composite key hash marks this position in the composition; it is stored on
                // the node below and rewritten only when the node is new or the stored hash
                // differs.
                val rowCompositeKey = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val rowLocals = composer.currentCompositionLocalMap
                val rowMods = ComposedModifierKt.materializeModifier(composer, rowModifier)
                val rowNodeFactory = ComposeUiNode.Constructor
                // Emitting a node needs an applier, so without one this fails before anything is
                // inserted.
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                // While inserting, a fresh layout node is created from the factory; on
                // recomposition the existing node is reused, so the setters below only patch it.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(rowNodeFactory)
                } else {
                    composer.useNode()
                }
                val node = Updater.constructor_impl(composer)
                // The measure policy and the composition locals go onto the node before the key
                // hash and the modifier.
                val setCompositeKeyHash = ComposeNodeKt.composeNode(ComposeUiNode.Companion, node, rowPolicy, node, rowLocals)
                if (node.inserting || node.rememberedValue() != rowCompositeKey) {
                    ComposeNodeKt.setCompositeKey(setCompositeKeyHash, rowCompositeKey, node, rowCompositeKey)
                }
                // The materialized modifier is applied last; here it is the bare Modifier, so the
                // row adds no size or padding of its own.
                Updater.set_impl_2(node, rowMods, ComposeUiNode.SetModifier)
                RowScopeInstance
                // The two buttons are laid out in this order, 8 dp apart; both get the same audio
                // flag.
                TourAudioMenuComponents.narrationButton(hasAudio, composer, 0)
                TourAudioMenuComponents.muteButton(Dp(32.0f), Dp(14.0f), hasAudio, null, composer, 0x36, 0x18)
                // Closes the row node opened by startReusableNode; each emitted node needs exactly
                // one matching end.
                composer.endNode()
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
            1 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (!composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1113448789, changed, -1, "com.fentavel.valrevik.ui.settings.view.SettingsMyTelescopeStorage.<anonymous>.<anonymous>.<anonymous> (SettingsMyTelescopeStorage.kt:106)")
                }
                // The on or off label below is chosen from this checked flag alone.
                val isOn = SettingsComponents.isChecked(state)
                // The last integer marks which Text parameters use their defaults; here only the
                // text itself is supplied.
                TextKt.Text(GroupedStrings.stringResource(composer, if (isOn) -577428615 else -577426951, if (isOn) R.string.setting_telescope_storage_state_on else R.string.setting_telescope_storage_state_off, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 0x3FFFE)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
            2 -> {
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (!composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(578298740, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniGallery.ui.screens.UniGalleryScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniGalleryScreen.kt:288)")
                }
                // When the flag is true the label offers deselect all, otherwise select all.
                val isSelected = state.isStateTrue()
                val label = if (isSelected) {
                    GroupedStrings.stringResource(composer, 984045881, R.string.gallery_deselect_all, composer, 6)
                } else {
                    GroupedStrings.stringResource(composer, 984168114, R.string.gallery_select_all, composer, 6)
                }
                // Only the color and the text style are given; every other Text parameter keeps
                // its default.
                TextKt.Text(label, null, UniColors.buttonText, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, UniTypography.textStyle(TextRole.BodyPrimary), composer, 0x180, 0, 0x1FFFA)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
            // This branch has no skip test, so it builds the box each time it is invoked.
            3 -> {
                val visibilityScope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(740458138, changed, -1, "com.fentavel.valrevik.v5.uniModules.ralbeNia.ui.components.RalbeNiaModeRail.<anonymous> (RalbeNiaModeRail.kt:127)")
                }
                // rememberComposableLambda keeps one lambda instance under its key across
                // recompositions. Its body is kind 4 with the same state, so the mode row is
                // composed where the incoming constraints are known.
                BoxWithConstraintsKt.BoxWithConstraints(Modifier.fillMaxWidth(), null, false, ComposableLambdaKt.rememberComposableLambda(168462576, true, ScreenContentLambda(state, 4), composer, 0x36), composer, 0xC06, 0x6)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
            4 -> {
                val boxScope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // When the caller left the scope's change state open (bits 1 and 2 clear), the
                // body asks the composer and records 4 for changed or 2 for same, so the skip test
                // below has a definite answer.
                if (changed and 6 == 0) {
                    changed = changed or (if (composer.changed(boxScope)) 4 else 2)
                }
                // The 0x13 mask covers bits 0, 1 and 4; a value of 18 means the scope is unchanged
                // and nothing forces a run, so the group may be skipped.
                if (!composer.shouldExecute(changed and 0x13 != 18, changed and 1)) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(168462576, changed, -1, "com.fentavel.valrevik.v5.uniModules.ralbeNia.ui.components.RalbeNiaModeRail.<anonymous>.<anonymous> (RalbeNiaModeRail.kt:128)")
                }
                // The context supplies the label strings and the configuration; the density below
                // turns dp sizes into whole pixels.
                val context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()) as Context
                // The text measurer is remembered, so the same instance serves every
                // recomposition.
                val textMeasurer = TextMeasurerHelperKt.rememberTextMeasurer(0, composer, 0, 1)
                val textStyle = UniTypography.textStyle(TextRole.BodyCaption)
                val density = composer.consume(CompositionLocalsKt.getLocalDensity()) as Density
                // This is the maximum width in pixels from the incoming constraints; the row below
                // fills this width.
                val availableWidth = boxScope.constraints.maxWidth
                val configuration = context.resources.configuration
                // Kotlin's Boolean or evaluates both sides, so every changed call runs on each
                // pass and the composer's slot use stays the same whichever value differs.
                val styleChanged = composer.changed(availableWidth) or composer.changed(textStyle)
                // A change in width, base style or configuration all force the scale to be
                // computed again.
                val inputsChanged = composer.changed(configuration) or styleChanged
                // The slot holds the last computed scale; on first composition it reads
                // Composer.Companion.Empty, which also triggers the computation.
                var rememberedScale = composer.rememberedValue()
                // Text scale (0.75..1) so that all mode labels fit into the row width.
                if (inputsChanged || rememberedScale == Composer.Companion.Empty) {
                    // fixedWidth sums the single-line pixel width of every mode label at the
                    // unscaled style.
                    var fixedWidth = 0
                    val modes = NavMode.modes
                    for (mode in modes) {
                        val labelText = ResourceLookup.getFormattedString(context, mode.label())
                        fixedWidth += textMeasurer.measure(labelText, textStyle, maxLines = 1).size.width
                    }
                    // Each mode also reserves iconSize plus itemSpacing, rounded to whole pixels.
                    val iconW = density.roundToPx(Dp(iconSize + itemSpacing))
                    val iconTotal = NavMode.modes.size * iconW
                    val sepW = density.roundToPx(sectionPadding)
                    // n modes have n minus 1 gaps of sectionPadding, the same spacing the row uses
                    // below.
                    val gaps = (NavMode.modes.size - 1) * sepW
                    // This is the width left for the labels after the icons and gaps are taken
                    // out.
                    val available = availableWidth - iconTotal - gaps
                    // Example: a width of 1080 px, 4 modes with 48 px icons (192) and gaps of 3 ×
                    // 24 = 72 leave 816 px. Labels totalling 960 px give 0.85, which is kept.
                    // Labels of 700 px give 1.17, clamped to 1.0. Labels of 1600 px give 0.51,
                    // clamped to 0.75, and the labels may then overflow.
                    rememberedScale = RangeUtils.clamp(available.toFloat() / fixedWidth.toFloat(), 0.75f, 1.0f)
                    // The result is stored so later passes with unchanged inputs reuse it without
                    // measuring again.
                    composer.updateRememberedValue(rememberedScale)
                }
                // The remembered slot value is typed Any, so it is read back through Number.
                val scale = (rememberedScale as Number).toFloat()
                // The font size is scaled. The line height is scaled only when it is specified; an
                // unspecified line height stays unspecified.
                val style = textStyle.copy(fontSize = textStyle.fontSize * scale, lineHeight = if (textStyle.lineHeight.isUnspecified) textStyle.lineHeight else textStyle.lineHeight * scale)
                val rowModifier = Modifier.fillMaxWidth()
                val rowArr = Arrangement.spacedBy(sectionPadding)
                val rowVal = Alignment.CenterVertically
                // The row spaces items by sectionPadding, matching the gaps subtracted above, so
                // the measurement and the layout agree.
                val rowPolicy = RowKt.rowMeasurePolicy(rowArr, rowVal, composer, 0x36)
                val rowCompositeKey = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val rowLocals = composer.currentCompositionLocalMap
                val rowMods = ComposedModifierKt.materializeModifier(composer, rowModifier)
                val rowNodeFactory = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(rowNodeFactory)
                } else {
                    composer.useNode()
                }
                val node = Updater.constructor_impl(composer)
                val setCompositeKeyHash = ComposeNodeKt.composeNode(ComposeUiNode.Companion, node, rowPolicy, node, rowLocals)
                if (node.inserting || node.rememberedValue() != rowCompositeKey) {
                    ComposeNodeKt.setCompositeKey(setCompositeKeyHash, rowCompositeKey, node, rowCompositeKey)
                }
                Updater.set_impl_2(node, rowMods, ComposeUiNode.SetModifier)
                val scope: RowScope = RowScopeInstance
                // The replace group wraps the loop, so the number of emitted items can differ
                // between compositions without upsetting the slot table.
                composer.startReplaceGroup(162172840)
                val modeIterator = NavMode.modes.iterator()
                while (modeIterator.hasNext()) {
                    val m = modeIterator.next()
                    // Each item gets weight 1 without fill, so the modes share the row width
                    // equally. An item is selected when its mode equals the state value cast to
                    // NavMode.
                    modeItem(m, m == state.value as NavMode, style, scope.weight(Modifier, 1.0f, false), composer, 0)
                }
                composer.endReplaceGroup()
                composer.endNode()
                if (ComposeNodeKt.isTracing(composer)) {
                    ComposerKt.traceEventEnd()
                }
            }
            5 -> {
                val visibilityScope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(50526821, changed, -1, "com.fentavel.valrevik.ui.bluetooth.view.BluetoothConnection.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BluetoothConnection.kt:367)")
                }
                // The state must hold a NetworkConfig; its name is shown as plain text.
                val status = state.value as NetworkConfig
                // The color is read from the theme's color-scheme composition local on each
                // composition, so a theme change recolors the text.
                TextKt.Text(status.name, null, (composer.consume(UniTheme.localColorScheme) as AppColors).textSecondary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.caption, composer, 0, 0, 0x1FFFA)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
            else -> {
                // The caller's modifier is the base of the outer column below.
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                var changed = p3 as Int
                // As in kind 4, an undetermined change state for the modifier is resolved by
                // asking the composer, recording 4 for changed or 2 for same.
                if (changed and 6 == 0) {
                    changed = changed or (if (composer.changed(modifier)) 4 else 2)
                }
                if (!composer.shouldExecute(changed and 0x13 != 18, changed and 1)) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-705757396, changed, -1, "com.fentavel.valrevik.ui.observation.view.NeedUpdateLayout.<anonymous> (ObservationNeedUpdate.kt:69)")
                }
                // The column fills the width and takes the system-bar insets first. The 16 dp
                // horizontal padding then applies inside those insets.
                val columnModifier = WindowInsetsPadding_androidKt.systemBarsPadding(modifier.fillMaxWidth()).padding(horizontal = Dp(16.0f))
                val columnArr = Arrangement.Top
                val columnVal = Alignment.Start
                val columnPolicy = ColumnKt.columnMeasurePolicy(columnArr, columnVal, composer, 0)
                val columnCompositeKey = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val columnLocals = composer.currentCompositionLocalMap
                val columnMods = ComposedModifierKt.materializeModifier(composer, columnModifier)
                val columnNodeFactory = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(columnNodeFactory)
                } else {
                    composer.useNode()
                }
                val columnNode = Updater.constructor_impl(composer)
                val setColumnKeyHash = ComposeNodeKt.composeNode(ComposeUiNode.Companion, columnNode, columnPolicy, columnNode, columnLocals)
                if (columnNode.inserting || columnNode.rememberedValue() != columnCompositeKey) {
                    ComposeNodeKt.setCompositeKey(setColumnKeyHash, columnCompositeKey, columnNode, columnCompositeKey)
                }
                Updater.set_impl_2(columnNode, columnMods, ComposeUiNode.SetModifier)
                ColumnScopeInstance
                // A null version and a present version use different replace-group keys, so
                // switching between them swaps whole subtrees instead of patching one into the
                // other.
                if (state.value as IxraNixVersionOTA? == null) {
                    composer.startReplaceGroup(-1179231705)
                    // In the null case the title is formatted with the literal shown, followed by
                    // an 8 dp spacer and the restart message.
                    TextKt.Text(StringResources_androidKt.stringResource(R.string.ota_update_version_available, arrayOf("4.3"), composer, 6), null, (composer.consume(UniTheme.localColorScheme) as AppColors).textPrimary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.heading, composer, 0, 0, 0x1FFFA)
                    EnumLabels.addVerticalSpacer(8.0f, Modifier, composer, 6)
                    TextKt.Text(StringResources_androidKt.stringResource(R.string.ota_update_message_restart_app, composer, 6), null, (composer.consume(UniTheme.localColorScheme) as AppColors).textPrimary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.body, composer, 0, 0, 0x1FFFA)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1178732977)
                    // The title uses versionNumberAsName and falls back to "???" when the value
                    // read here is null.
                    val versionForTitle = state.value as IxraNixVersionOTA?
                    TextKt.Text(StringResources_androidKt.stringResource(R.string.ota_update_version_available, arrayOf(versionForTitle?.versionNumberAsName ?: "???"), composer, 6), null, (composer.consume(UniTheme.localColorScheme) as AppColors).textPrimary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.heading, composer, 0, 0, 0x1FFFA)
                    SpacerKt.Spacer(SizeKt.height(Modifier, Dp(8.0f)), composer, 6)
                    // The changelog block appears only when the list is non-null and non-empty;
                    // otherwise the empty group on the else side keeps the group structure
                    // aligned.
                    val versionForChangelog = state.value as IxraNixVersionOTA?
                    if (versionForChangelog?.changelog?.isNotEmpty() == true) {
                        composer.startReplaceGroup(-1178400440)
                        TextKt.Text("Changelog", null, (composer.consume(UniTheme.localColorScheme) as AppColors).textPrimary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.body, composer, 6, 0, 0x1FFFA)
                        // The nested column is indented 8 dp at the start and 4 dp at the top,
                        // with its entries 4 dp apart.
                        val changelogModifier = Modifier.padding(start = Dp(8.0f), top = Dp(4.0f))
                        val changelogArr = Arrangement.spacedBy(Dp(4.0f))
                        val changelogVal = Alignment.Start
                        val changelogPolicy = ColumnKt.columnMeasurePolicy(changelogArr, changelogVal, composer, 6)
                        val changelogCompositeKey = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                        val changelogLocals = composer.currentCompositionLocalMap
                        val changelogMods = ComposedModifierKt.materializeModifier(composer, changelogModifier)
                        val changelogNodeFactory = ComposeUiNode.Constructor
                        if (composer.applier == null) {
                            ComposablesKt.invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(changelogNodeFactory)
                        } else {
                            composer.useNode()
                        }
                        val changelogNode = Updater.constructor_impl(composer)
                        val setChangelogKeyHash = ComposeNodeKt.composeNode(ComposeUiNode.Companion, changelogNode, changelogPolicy, changelogNode, changelogLocals)
                        if (changelogNode.inserting || changelogNode.rememberedValue() != changelogCompositeKey) {
                            ComposeNodeKt.setCompositeKey(setChangelogKeyHash, changelogCompositeKey, changelogNode, changelogCompositeKey)
                        }
                        Updater.set_impl_2(changelogNode, changelogMods, ComposeUiNode.SetModifier)
                        val versionForLines = state.value as IxraNixVersionOTA?
                        val changelogLines = versionForLines?.changelog
                        // changelogShown becomes Unit once the list branch has run. It stays null
                        // only when the list read here is null, which selects the fallback line
                        // below.
                        var changelogShown: Any? = null
                        // The empty groups on the null paths keep the group count the same
                        // whichever branch runs.
                        if (changelogLines == null) {
                            composer.startReplaceGroup(-916316884)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-916316883)
                            // Each entry is shown on its own line, prefixed with a dash, in the
                            // secondary text color.
                            for (changeText in changelogLines) {
                                TextKt.Text("- $changeText", null, (composer.consume(UniTheme.localColorScheme) as AppColors).textSecondary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.body, composer, 0, 0, 0x1FFFA)
                            }
                            changelogShown = Unit
                            composer.endReplaceGroup()
                        }
                        // A fallback line replaces the entries only when changelogShown is still
                        // null.
                        if (changelogShown != null) {
                            composer.startReplaceGroup(-1969221909)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-916154443)
                            TextKt.Text("- Get the best stargazing experience from your telescope with our latest Skyview update", null, (composer.consume(UniTheme.localColorScheme) as AppColors).textSecondary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.body, composer, 6, 0, 0x1FFFA)
                            composer.endReplaceGroup()
                        }
                        // Closes the nested changelog column; the replace group of the changelog
                        // block is closed right after it.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1177731584)
                        composer.endReplaceGroup()
                    }
                    // The restart message follows the version content in both branches, so it
                    // always ends the column.
                    TextKt.Text(StringResources_androidKt.stringResource(R.string.ota_update_message_restart_app, composer, 6), null, (composer.consume(UniTheme.localColorScheme) as AppColors).textPrimary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.body, composer, 0, 0, 0x1FFFA)
                    composer.endReplaceGroup()
                }
                // Closes the outer column that started with systemBarsPadding.
                composer.endNode()
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        }
        return Unit
    }
}
