/*
 * One two-argument function object serves three separate pieces of UI, and what each field holds
 * depends on kind. With kind 0 it draws the debug menu's information rows, each paired with a
 * cached action. With kind 1 it handles a tap on a device in the add-device list: it logs the tap,
 * then opens a password sheet, raises a WiFi prompt or selects the device. Any other kind draws
 * the manual goto form, whose two input fields change with the coordinate mode. The composable
 * branches read their arguments as a Composer and a change bitmask, while the tap branch reads a
 * device and a connect source. The first constructor feeds the two later branches, and the second
 * fixes kind to 0 and packs debug strings, a context and a scope into the generic fields.
 */
package app.debug2

import addDevice.AddDeviceScreenKt
import adddevice.AddDeviceUiState
import addDevice.ConnectSource
import android.content.Context
import android.net.wifi.WifiManager
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRequesterModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.ChipComposablesHolder
import app.widgets.UniTextFieldKt
import device.DeviceType
import device.UniDevice
import app.devices.DevicesStateStore
import app.onboarding2.ScreenConfiguration
import focusactions.FocusNextAction
import app.observation.CoordinateMode
import app.observation.EnumLabels
import app.observation.TargetViewModel
import app.observation.ui2.KeyboardActionHandler
import app.observation.ui2.TextInputCallback
import kotlinx.coroutines.CoroutineScope
import app.filelog.AppLogger
import app.filelog.LogCategory
import logutil.LogHelpers
import testtags.setTestTag
import theme.TargetStyles
import app.ui.theme.UniTheme

/**
 * Content and callback lambdas shared by the debug menu, the add-device screen and the
 * manual goto screen; [kind] selects which one runs (0: debug info rows, 1: device tap handler,
 * otherwise: manual goto content).
 */
class ScreenContentLambda : (Any?, Any?) -> Any {
  /**
   * Chooses the branch in invoke. Every other field means something different per branch, so an
   * instance must only be invoked with the arguments its own kind expects.
   */
  val kind: Int
  /**
   * Holds the app version string for kind 0, the current AddDeviceUiState for kind 1 (used only in
   * the log line), and the ScreenConfiguration for the goto form.
   */
  val primary: Any?
  val secondary: Any?
  val tertiary: Any?
  val quaternary: Any?
  val selectedDevice: MutableState<Any?>
  /**
   * Kind 0 only hands this to the row actions, kind 1 writes the secured device's name into it,
   * and the goto form reads the RA text from it.
   */
  val securedDeviceName: MutableState<Any?>
  /**
   * Kind 0 hands this to the row actions, and kind 1 passes it when opening the password sheet.
   * The goto form reads the RA error from it, where null means no error.
   */
  val passwordSheetOpen: MutableState<Any?>
  /**
   * Holds the Android version string for kind 0, receives the chosen device in kind 1, and holds
   * the Dec text state for the goto form. The fields from here down are typed Any? so the second
   * constructor can keep plain strings in them.
   */
  val decState: Any?
  val raState: Any?
  val wifiPendingDevice: Any?
  val wifiPendingSource: Any?
  val wifiPromptVisible: Any?
  val scope: Any?

  constructor(primary: Any?, secondary: Any?, tertiary: Any?, quaternary: Any?, selectedDevice: MutableState<Any?>, securedDeviceName: MutableState<Any?>, passwordSheetOpen: MutableState<Any?>, decState: MutableState<Any?>, raState: MutableState<Any?>, wifiPendingDevice: MutableState<Any?>, wifiPendingSource: MutableState<Any?>, wifiPromptVisible: MutableState<Any?>, scope: Any?, kind: Int) {
    // Each argument is stored in the field of the same name. Kind 1 and the goto form cast these
    // fields back to MutableState, State, WifiManager, DevicesStateStore and the other types they
    // expect.
    this.kind = kind
    this.primary = primary
    this.secondary = secondary
    this.tertiary = tertiary
    this.quaternary = quaternary
    this.selectedDevice = selectedDevice
    this.securedDeviceName = securedDeviceName
    this.passwordSheetOpen = passwordSheetOpen
    this.decState = decState
    this.raState = raState
    this.wifiPendingDevice = wifiPendingDevice
    this.wifiPendingSource = wifiPendingSource
    this.wifiPromptVisible = wifiPromptVisible
    this.scope = scope
  }

  /**
   * Fixes kind to 0 and maps each debug value onto a generic field. The Context goes to
   * wifiPromptVisible and the scope to scope. The Android version, account and user ID strings go
   * to decState, raState and wifiPendingDevice, and the nullable userIdDescription goes to
   * wifiPendingSource.
   */
  constructor(appVersion: String, clipboard: Context, appScope: CoroutineScope, buildNumber: String, firmwareInfo: String, deviceName: String, androidVersion: String, userEmail: String, userId: String, userIdDescription: String?, selectedDevice: MutableState<Any?>, securedDeviceName: MutableState<Any?>, passwordSheetOpen: MutableState<Any?>) {
    this.kind = 0
    this.primary = appVersion
    // The kind 0 branch casts this field back to Context, so the field chosen here and the cast
    // there must stay matched.
    this.wifiPromptVisible = clipboard
    this.scope = appScope
    this.secondary = buildNumber
    this.tertiary = firmwareInfo
    this.quaternary = deviceName
    this.decState = androidVersion
    this.raState = userEmail
    this.wifiPendingDevice = userId
    this.wifiPendingSource = userIdDescription
    this.selectedDevice = selectedDevice
    this.securedDeviceName = securedDeviceName
    this.passwordSheetOpen = passwordSheetOpen
  }

  /**
   * The cast suppression covers the lambda and State casts below. Any of these casts throws
   * ClassCastException if the instance gets arguments meant for a different kind.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(first: Any?, second: Any?): Any {
    // Each branch ends in Unit, which satisfies the Any return type of the function interface.
    return when (kind) {
      0 -> {
        val composer = first as Composer
        val changed = second as Int
        // The low two bits of the change mask report whether the inputs changed, and a value of 2
        // means nothing changed. In that case, unless bit 0 forces execution, the group is skipped
        // through skipToGroupEnd and the previous rows stay as they are.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          // Trace start and end are only called while a composition trace is recording, and the
          // two calls must stay paired around the body.
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1852319674, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1637)")
          }
          // Every row action captures this scope, so each cached action is rebuilt when a
          // different scope instance arrives.
          val coroutineScope = scope as CoroutineScope
          val scopeChanged0 = composer.changedInstance(coroutineScope)
          // Remembered slots are matched by call order, so the seven rows must keep this order. On
          // first composition the slot holds Composer.Empty and a new action is created and
          // stored.
          var clipboardAction0 = composer.rememberedValue()
          if (scopeChanged0 || clipboardAction0 === Composer.Empty) {
            // The seven actions differ only in their trailing index, which runs from 0 here to 6
            // on the User UID row.
            clipboardAction0 = DebugInfoRowAction(coroutineScope, selectedDevice, securedDeviceName, passwordSheetOpen, 0)
            composer.updateRememberedValue(clipboardAction0)
          }
          // In kind 0, wifiPromptVisible holds the Context supplied to the second constructor.
          val context = wifiPromptVisible as Context
          DebugMenuComponents.DebugInfoRow("App Version", primary as String, null, context, clipboardAction0 as (() -> Unit), composer, 6, 4)
          DebugMenuComponents.DebugRowDivider(composer, 0)
          val scopeChanged1 = composer.changedInstance(coroutineScope)
          var clipboardAction1 = composer.rememberedValue()
          if (scopeChanged1 || clipboardAction1 === Composer.Empty) {
            clipboardAction1 = DebugInfoRowAction(coroutineScope, selectedDevice, securedDeviceName, passwordSheetOpen, 1)
            composer.updateRememberedValue(clipboardAction1)
          }
          // Same pattern as the row above, now with index 1 and the build number held in
          // secondary.
          DebugMenuComponents.DebugInfoRow("Build Number", secondary as String, null, context, clipboardAction1 as (() -> Unit), composer, 6, 4)
          DebugMenuComponents.DebugRowDivider(composer, 0)
          val scopeChanged2 = composer.changedInstance(coroutineScope)
          var clipboardAction2 = composer.rememberedValue()
          if (scopeChanged2 || clipboardAction2 === Composer.Empty) {
            clipboardAction2 = DebugInfoRowAction(coroutineScope, selectedDevice, securedDeviceName, passwordSheetOpen, 2)
            composer.updateRememberedValue(clipboardAction2)
          }
          DebugMenuComponents.DebugInfoRow("Embedded Firmware", tertiary as String, null, context, clipboardAction2 as (() -> Unit), composer, 6, 4)
          DebugMenuComponents.DebugRowDivider(composer, 0)
          val scopeChanged3 = composer.changedInstance(coroutineScope)
          var clipboardAction3 = composer.rememberedValue()
          if (scopeChanged3 || clipboardAction3 === Composer.Empty) {
            clipboardAction3 = DebugInfoRowAction(coroutineScope, selectedDevice, securedDeviceName, passwordSheetOpen, 3)
            composer.updateRememberedValue(clipboardAction3)
          }
          DebugMenuComponents.DebugInfoRow("Device", quaternary as String, null, context, clipboardAction3 as (() -> Unit), composer, 6, 4)
          DebugMenuComponents.DebugRowDivider(composer, 0)
          val scopeChanged4 = composer.changedInstance(coroutineScope)
          var clipboardAction4 = composer.rememberedValue()
          if (scopeChanged4 || clipboardAction4 === Composer.Empty) {
            clipboardAction4 = DebugInfoRowAction(coroutineScope, selectedDevice, securedDeviceName, passwordSheetOpen, 4)
            composer.updateRememberedValue(clipboardAction4)
          }
          DebugMenuComponents.DebugInfoRow("Android Version", decState as String, null, context, clipboardAction4 as (() -> Unit), composer, 6, 4)
          DebugMenuComponents.DebugRowDivider(composer, 0)
          val scopeChanged5 = composer.changedInstance(coroutineScope)
          var clipboardAction5 = composer.rememberedValue()
          if (scopeChanged5 || clipboardAction5 === Composer.Empty) {
            clipboardAction5 = DebugInfoRowAction(coroutineScope, selectedDevice, securedDeviceName, passwordSheetOpen, 5)
            composer.updateRememberedValue(clipboardAction5)
          }
          DebugMenuComponents.DebugInfoRow("Account", raState as String, null, context, clipboardAction5 as (() -> Unit), composer, 6, 4)
          DebugMenuComponents.DebugRowDivider(composer, 0)
          val scopeChanged6 = composer.changedInstance(coroutineScope)
          var clipboardAction6 = composer.rememberedValue()
          if (scopeChanged6 || clipboardAction6 === Composer.Empty) {
            clipboardAction6 = DebugInfoRowAction(coroutineScope, selectedDevice, securedDeviceName, passwordSheetOpen, 6)
            composer.updateRememberedValue(clipboardAction6)
          }
          // Only the User UID row takes a description, and this value may be null when the
          // constructor received none.
          val userIdDescription = wifiPendingSource as String?
          DebugMenuComponents.DebugInfoRow("User UID", wifiPendingDevice as String, userIdDescription, context, clipboardAction6 as (() -> Unit), composer, 6, 0)
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
      1 -> {
        // In this branch the arguments are the tapped device and the source of the tap, and
        // nothing is composed.
        val device = first as UniDevice
        val source = second as ConnectSource
        val logger = AppLogger.instance
        // The connecting and connected lists are read from two State holders and reduced to device
        // names, so the log shows what was in progress when the tap happened.
        val connecting = ((tertiary as State<*>).value as List<*>).map { (it as UniDevice).name }
        val connected = ((quaternary as State<*>).value as List<*>).map { (it as UniDevice).name }
        val name = device.name
        // For a device named Alpha, the message starts "[AddDeviceScreen] TAP on Alpha (source=",
        // followed by the source, the UI state and the two name lists.
        val message = "[AddDeviceScreen] TAP on " + name + " (source=" + source + ", uiState=" + (primary as AddDeviceUiState) + ", connecting=" + connecting + ", connected=" + connected + ")"
        val category = LogCategory.General
        LogHelpers.log(logger, message, category)
        // Any earlier selection is cleared first, so each path below starts with no selected
        // device.
        selectedDevice.value = null
        // isSecured is compared with true, so a null value takes the unsecured path just as false
        // does.
        if (device.isSecured == true) {
          LogHelpers.log(AppLogger.instance, "[AddDeviceScreen] Device '" + name + "' is secured, showing password sheet", category)
          securedDeviceName.value = name
          // On this path the device is not stored in decState and no connection is started.
          AddDeviceScreenKt.access(passwordSheetOpen, true)
        } else {
          (decState as MutableState<Any?>).value = device
          (raState as MutableState<Any?>).value = null
          // Only telescopes check WiFi here. A telescope tapped while WiFi is off is kept,
          // together with its source, in the pending states and the prompt is shown. Any other
          // device type, or a telescope with WiFi on, goes straight to onDeviceSelected.
          if (device.type == DeviceType.TELESCOPE && !(secondary as WifiManager).isWifiEnabled) {
            LogHelpers.log(AppLogger.instance, "[AddDeviceScreen] WiFi is off, offering to turn it on before connecting to " + name, category)
            (wifiPendingDevice as MutableState<Any?>).value = device
            (wifiPendingSource as MutableState<Any?>).value = source
            (wifiPromptVisible as MutableState<Any?>).value = true
          } else {
            // In this branch scope holds the DevicesStateStore that receives the selection.
            AddDeviceScreenKt.onDeviceSelected(scope as DevicesStateStore, device, source)
          }
        }
        Unit
      }
      else -> {
        // The goto form is a Box that fills the screen inside the system bars. It holds a
        // scrolling Column with the title, the field pair for the current mode, a Row of mode
        // chips and a bottom spacer.
        val composer = first as Composer
        val changed = second as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1214336831, changed, -1, "com.fentavel.valrevik.ui.observation.view.ObservationGotoManual.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ObservationGotoManual.kt:156)")
          }
          val companion = Modifier.Companion
          val modifier = companion.fillMaxSize().systemBarsPadding()
          val alignment = Alignment.Companion
          // Content is aligned top-start, and min constraints are not passed on to children.
          val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.TopStart, false)
          val boxKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
          val boxLocals = composer.currentCompositionLocalMap
          val boxModifier = ComposedModifierKt.materializeModifier(composer, modifier)
          val nodeFactory = ComposeUiNode.Companion
          val boxConstructor = nodeFactory.Constructor
          // Emitting layout nodes requires an applier, and a missing one is reported through
          // invalidApplier before any node is touched.
          if (composer.applier == null) {
            ComposablesKt.invalidApplier()
          }
          // Each startReusableNode must be closed by exactly one endNode. The Box, Column and Row
          // nodes opened in this branch are closed in reverse order near its end.
          composer.startReusableNode()
          // A new node is created while inserting, and on recomposition the existing node is
          // reused in its place.
          if (composer.inserting) {
            composer.createNode(boxConstructor)
          } else {
            composer.useNode()
          }
          val boxUpdater = Updater.constructor_impl(composer)
          val boxSetKeyHash = androidx.collection.a_2.s(nodeFactory, boxUpdater, boxPolicy, boxUpdater, boxLocals)
          // The composite key hash is written only for a new node, or when the stored hash differs
          // from the current one.
          if (boxUpdater.inserting || boxUpdater.rememberedValue() != boxKeyHash) {
            androidx.collection.a_2.w(boxSetKeyHash, boxKeyHash, boxUpdater, boxKeyHash)
          }
          Updater.set_impl_2(boxUpdater, boxModifier, nodeFactory.SetModifier)
          val boxScopeInstance = BoxScopeInstance
          val screenCfg = primary as ScreenConfiguration
          // In landscape the content is capped at landscapeMaxWidth and centred in the Box, and in
          // portrait it spans the full width. For example, a 600 dp cap on a 900 dp wide screen
          // leaves 150 dp on each side. Either way the content scrolls vertically and gets 16 dp
          // of horizontal padding inside.
          val scrollModifier = (if (screenCfg.isLandscape) with(boxScopeInstance) { companion.widthIn(max = screenCfg.landscapeMaxWidth).align(alignment.Center) } else companion)
            .verticalScroll(ScrollKt.rememberScrollState(0, composer, 0, 1))
            .padding(horizontal = 16.dp)
          val arrangement = Arrangement
          val columnPolicy = ColumnKt.columnMeasurePolicy(arrangement.Top, alignment.Start, composer, 0)
          val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
          val columnLocals = composer.currentCompositionLocalMap
          // The scroll, width and padding modifier chain is materialized against the current
          // composition before it is set on the Column node.
          val columnModifier = ComposedModifierKt.materializeModifier(composer, scrollModifier)
          val columnConstructor = nodeFactory.Constructor
          if (composer.applier == null) {
            ComposablesKt.invalidApplier()
          }
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(columnConstructor)
          } else {
            composer.useNode()
          }
          val columnUpdater = Updater.constructor_impl(composer)
          val columnSetKeyHash = androidx.collection.a_2.s(nodeFactory, columnUpdater, columnPolicy, columnUpdater, columnLocals)
          if (columnUpdater.inserting || columnUpdater.rememberedValue() != columnKeyHash) {
            androidx.collection.a_2.w(columnSetKeyHash, columnKeyHash, columnUpdater, columnKeyHash)
          }
          Updater.set_impl_2(columnUpdater, columnModifier, nodeFactory.SetModifier)
          val title = StringResources_androidKt.stringResource(2131888095, composer, 6)
          val titleStyle = TargetStyles.titleStyle
          TextKt.Text_Nvy7gAk(title, null, UniTheme.currentColorScheme(composer).primaryTextColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 131066)
          EnumLabels.addVerticalSpacer(32, companion, composer, 6)
          // The mode's ordinal picks the field pair: 0 shows RA and Dec, 1 shows Alt and Az, and
          // any other ordinal throws.
          val ordinal = (selectedDevice.value as CoordinateMode).ordinal
          val viewModel = secondary as TargetViewModel
          val focusRequester = tertiary as FocusRequester
          val keyboardController = quaternary as SoftwareKeyboardController
          when (ordinal) {
            0 -> {
              // Each mode has its own replace group with a distinct key, so switching modes drops
              // the other mode's remembered callbacks instead of reusing their slots.
              composer.startReplaceGroup(-2030158147)
              setTestTag(companion, "observation_manualgoto_ra_field")
              val raLabel = StringResources_androidKt.stringResource(2131888413, composer, 6)
              // A null error gives empty supporting text and no error state. Any non-null string
              // turns the error state on, even an empty string, in which case the field is marked
              // as an error with blank supporting text.
              val raValue = securedDeviceName.value as String?
              val raError = passwordSheetOpen.value as String?
              val raText = raError ?: ""
              val isRaError = (passwordSheetOpen.value as String?) != null
              val raImeAction = KeyboardOptions(imeAction = ImeAction.Next)
              var raRequestFocus = composer.rememberedValue()
              // This action is remembered without a key, so it keeps the first FocusRequester it
              // saw even if a different one is passed on a later composition.
              if (raRequestFocus === Composer.Empty) {
                raRequestFocus = FocusNextAction(focusRequester, 11)
                composer.updateRememberedValue(raRequestFocus)
              }
              // Pressing Next on the RA field runs this action. The same focusRequester is
              // attached to the Dec field below, so that field is the Next target.
              val raActions = KeyboardActions(onNext = raRequestFocus as (KeyboardActionScope.() -> Unit))
              val raChanged = composer.changedInstance(viewModel)
              var raOnValueChange = composer.rememberedValue()
              if (raChanged || raOnValueChange === Composer.Empty) {
                // TextInputCallback with index 5 becomes the RA field's change handler, and it is
                // rebuilt only when the view model instance changes.
                raOnValueChange = TextInputCallback(viewModel, 5)
                composer.updateRememberedValue(raOnValueChange)
              }
              UniTextFieldKt.textField(companion, raValue, raLabel, raOnValueChange as ((String) -> Unit), raText, isRaError, null, null, raImeAction, raActions, false, 0, false, null, null, composer, 805306368, 0, 260544)
              EnumLabels.addVerticalSpacer(4, companion, composer, 6)
              // Attaching the shared focus requester here makes Dec the field that receives focus
              // from RA's Next action.
              val decFocusModifier = FocusRequesterModifierKt.focusRequester(companion, focusRequester)
              setTestTag(decFocusModifier, "observation_manualgoto_dec_field")
              val decLabel = StringResources_androidKt.stringResource(2131888394, composer, 6)
              // In this form decState and raState hold the Dec text and Dec error states.
              val decValue = (decState as MutableState<*>).value as String?
              val decErrorState = raState as MutableState<*>
              val decError = decErrorState.value as String?
              val decText = decError ?: ""
              val isDecError = (decErrorState.value as String?) != null
              val decImeAction = KeyboardOptions(imeAction = ImeAction.Done)
              // The Done handler captures both the keyboard controller and the view model, so a
              // change in either rebuilds it. The non-short-circuit or makes sure both change
              // checks run, which keeps their remembered slots in step.
              val decChanged = composer.changed(keyboardController) or composer.changedInstance(viewModel)
              var decKeyboardHandler = composer.rememberedValue()
              if (decChanged || decKeyboardHandler === Composer.Empty) {
                // Index 1 serves the Dec field's Done action, and the Az field below uses index 0.
                decKeyboardHandler = KeyboardActionHandler(keyboardController, viewModel, 1)
                composer.updateRememberedValue(decKeyboardHandler)
              }
              val decActions = KeyboardActions(onDone = decKeyboardHandler as (KeyboardActionScope.() -> Unit))
              val decValueChanged = composer.changedInstance(viewModel)
              var decOnValueChange = composer.rememberedValue()
              if (decValueChanged || decOnValueChange === Composer.Empty) {
                // Index 0 becomes the Dec field's change handler.
                decOnValueChange = TextInputCallback(viewModel, 0)
                composer.updateRememberedValue(decOnValueChange)
              }
              UniTextFieldKt.textField(decFocusModifier, decValue, decLabel, decOnValueChange as ((String) -> Unit), decText, isDecError, null, null, decImeAction, decActions, false, 0, false, null, null, composer, 805306368, 0, 260544)
              composer.endReplaceGroup()
            }
            1 -> {
              // In this form the Alt and Az values and errors come from wifiPendingDevice,
              // wifiPendingSource, wifiPromptVisible and scope, each holding a MutableState.
              composer.startReplaceGroup(-2028790303)
              setTestTag(companion, "observation_manualgoto_alt_field")
              val altLabel = StringResources_androidKt.stringResource(2131887260, composer, 6)
              val altValue = (wifiPendingDevice as MutableState<*>).value as String?
              val altErrorState = wifiPendingSource as MutableState<*>
              val altError = altErrorState.value as String?
              val altText = altError ?: ""
              val isAltError = (altErrorState.value as String?) != null
              val altImeAction = KeyboardOptions(imeAction = ImeAction.Next)
              var altRequestFocus = composer.rememberedValue()
              if (altRequestFocus === Composer.Empty) {
                // This follows the same Next-to-second-field pattern as RA, with action index 10
                // instead of 11, and it is also remembered without a key.
                altRequestFocus = FocusNextAction(focusRequester, 10)
                composer.updateRememberedValue(altRequestFocus)
              }
              val altActions = KeyboardActions(onNext = altRequestFocus as (KeyboardActionScope.() -> Unit))
              val altChanged = composer.changedInstance(viewModel)
              var altOnValueChange = composer.rememberedValue()
              if (altChanged || altOnValueChange === Composer.Empty) {
                // Index 1 becomes the Alt field's change handler.
                altOnValueChange = TextInputCallback(viewModel, 1)
                composer.updateRememberedValue(altOnValueChange)
              }
              UniTextFieldKt.textField(companion, altValue, altLabel, altOnValueChange as ((String) -> Unit), altText, isAltError, null, null, altImeAction, altActions, false, 0, false, null, null, composer, 805306368, 0, 260544)
              EnumLabels.addVerticalSpacer(4, companion, composer, 6)
              // The shared focus requester goes on the Az field here, because only one field pair
              // is composed at a time.
              val azFocusModifier = FocusRequesterModifierKt.focusRequester(companion, focusRequester)
              setTestTag(azFocusModifier, "observation_manualgoto_az_field")
              val azLabel = StringResources_androidKt.stringResource(2131887262, composer, 6)
              val azValue = (wifiPromptVisible as MutableState<*>).value as String?
              val azErrorState = scope as MutableState<*>
              val azError = azErrorState.value as String?
              val azText = azError ?: ""
              // As with RA and Dec, any non-null error string, even an empty one, puts Az in the
              // error state.
              val isAzError = (azErrorState.value as String?) != null
              val azImeAction = KeyboardOptions(imeAction = ImeAction.Done)
              val azChanged = composer.changed(keyboardController) or composer.changedInstance(viewModel)
              var azKeyboardHandler = composer.rememberedValue()
              if (azChanged || azKeyboardHandler === Composer.Empty) {
                // Index 0 serves the Az field's Done action and is rebuilt when the keyboard
                // controller or the view model changes.
                azKeyboardHandler = KeyboardActionHandler(keyboardController, viewModel, 0)
                composer.updateRememberedValue(azKeyboardHandler)
              }
              val azActions = KeyboardActions(onDone = azKeyboardHandler as (KeyboardActionScope.() -> Unit))
              val azValueChanged = composer.changedInstance(viewModel)
              var azOnValueChange = composer.rememberedValue()
              if (azValueChanged || azOnValueChange === Composer.Empty) {
                // Index 2 becomes the Az field's change handler.
                azOnValueChange = TextInputCallback(viewModel, 2)
                composer.updateRememberedValue(azOnValueChange)
              }
              UniTextFieldKt.textField(azFocusModifier, azValue, azLabel, azOnValueChange as ((String) -> Unit), azText, isAzError, null, null, azImeAction, azActions, false, 0, false, null, null, composer, 805306368, 0, 260544)
              composer.endReplaceGroup()
            }
            else -> throw androidx.compose.foundation.text.contextmenu.internal.k_2.x(composer, 1597079033)
          }
          // The chip Row follows the field pair whatever the mode, laid out from the start and
          // aligned to the top.
          val rowPolicy = RowKt.rowMeasurePolicy(arrangement.Start, alignment.Top, composer, 0)
          val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
          val rowLocals = composer.currentCompositionLocalMap
          val rowModifier = ComposedModifierKt.materializeModifier(composer, companion)
          val rowConstructor = nodeFactory.Constructor
          if (composer.applier == null) {
            ComposablesKt.invalidApplier()
          }
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(rowConstructor)
          } else {
            composer.useNode()
          }
          val rowUpdater = Updater.constructor_impl(composer)
          val rowSetKeyHash = androidx.collection.a_2.s(nodeFactory, rowUpdater, rowPolicy, rowUpdater, rowLocals)
          if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowKeyHash) {
            androidx.collection.a_2.w(rowSetKeyHash, rowKeyHash, rowUpdater, rowKeyHash)
          }
          Updater.set_impl_2(rowUpdater, rowModifier, nodeFactory.SetModifier)
          val chipComposables = ChipComposablesHolder.instance
          setTestTag(companion, "observation_manualgoto_radec_button")
          val radecLabel = StringResources_androidKt.stringResource(2131888100, composer, 6)
          // A chip shows as selected when the current mode equals its own mode, so at most one of
          // the two is selected.
          val radecSelected = (selectedDevice.value as CoordinateMode) == CoordinateMode.RaDec
          val radecChanged = composer.changedInstance(viewModel)
          var radecOnClick = composer.rememberedValue()
          if (radecChanged || radecOnClick === Composer.Empty) {
            radecOnClick = TextInputCallback(viewModel, 3)
            composer.updateRememberedValue(radecOnClick)
          }
          // Each chip click is remembered per view-model instance; callbacks 3 and 4 are the RaDec
          // and DradaBex actions.
          chipComposables.selectionChip(companion, radecLabel, radecSelected, false, radecOnClick as ((Any?) -> Unit), null, composer, 1572864, 40)
          androidx.compose.foundation.text.contextmenu.internal.k_2.y(8, companion, composer, 6)
          setTestTag(companion, "observation_manualgoto_dradabex_button")
          val dradabexLabel = StringResources_androidKt.stringResource(2131888094, composer, 6)
          // The mode is read from the same state that picked the field pair, so the chip highlight
          // and the visible fields always agree.
          val dradabexSelected = (selectedDevice.value as CoordinateMode) == CoordinateMode.DradaBex
          val dradabexChanged = composer.changedInstance(viewModel)
          var dradabexOnClick = composer.rememberedValue()
          if (dradabexChanged || dradabexOnClick === Composer.Empty) {
            dradabexOnClick = TextInputCallback(viewModel, 4)
            composer.updateRememberedValue(dradabexOnClick)
          }
          chipComposables.selectionChip(companion, dradabexLabel, dradabexSelected, false, dradabexOnClick as ((Any?) -> Unit), null, composer, 1572864, 40)
          // This closes the Row node, so the spacer that follows belongs to the Column.
          composer.endNode()
          // A fixed 160 dp spacer adds that much empty scrollable space below the chips.
          SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(160f)), composer, 6)
          // These two calls close the Column and then the Box, the reverse of the order in which
          // they were started.
          composer.endNode()
          composer.endNode()
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
        Unit
      }
    }
  }
}
