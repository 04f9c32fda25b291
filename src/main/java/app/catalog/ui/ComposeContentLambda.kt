/*
 * Supplies the bodies of several composable content slots and one coroutine-context callback; the
 * selector [first], fixed at construction, picks the body. The composable modes receive the
 * Composer and the changed-flags Int. They skip themselves when the caller reports no change and
 * wrap their work in optional trace events. They draw a search bar, an icon, toggles, a label or
 * spacing from the captured value and [flag]. Mode 2 takes no Composer; it forwards its two
 * arguments to a helper and returns that helper's result instead of Unit.
 */
package app.catalog.ui

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GraphicEqKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Dp
import app.compose.sort.UniSearchViewModel
import app.observation.EnumLabels
import app.ui.textfield.PasswordVisibilityToggle
import dimens.Dimens
import app.ui.composables.ToggleHandler
import hub.DeviceFilterOption
import kotlinx.coroutines.CoroutineContextKt
import login.CreateAccountForm
import searchbar.uniCatalogSearchBar
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.onboarding2.UniWindowSize
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Composable content lambdas sharing one class; [first] selects the body that runs.
 */
class ComposeContentLambda(
    val captured: Any?,
    val flag: Boolean,
    val first: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Only reorders the arguments, so an object built through either constructor behaves the same.
     */
    constructor(flag: Boolean, captured: Any?, first: Int) : this(captured, flag, first)

    override fun invoke(first: Any?, second: Any?): Any? {
        // In every mode except 2, the first argument is the Composer and the second is the Int of
        // changed flags that Compose passes to content lambdas.
        return when (this.first) {
            0 -> {
                val composer = first as Composer
                val changedFlags = second as Int
                // When the low two bits equal 2, the caller reports nothing changed, and the
                // composer may skip to the group end and keep its earlier output. For example, 6
                // and 3 is 2, so the body can be skipped; 1 and 3 is 1, so it runs.
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    // Trace events are emitted only while a trace is recording, and each start is
                    // paired with the traceEventEnd after the body.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            253171729, changedFlags, -1,
                            "com.example.skyviewer.v5.uniModules.uniCatalog.screens.UniCatalogScreen.<anonymous>.<anonymous> (UniCatalogScreen.kt:1264)",
                        )
                    }
                    // The search bar is drawn only when [flag] is false. The other branch opens an
                    // empty group with a different key, so switching [flag] replaces the content
                    // instead of reusing it.
                    if (!flag) {
                        composer.startReplaceGroup(276463998)
                        val viewModel = captured as UniSearchViewModel
                        // Collecting the view model's query flow as state makes this slot
                        // recompose whenever the query changes.
                        val query = SnapshotStateKt.collectAsState(viewModel.queryState, null, composer, 0, 1).value as String
                        val changedInstance = composer.changedInstance(viewModel)
                        var onQueryChange = composer.rememberedValue()
                        // The callback is rebuilt only on first composition, when the slot still
                        // holds Composer.Empty, or when the view model instance changes. Otherwise
                        // the search bar gets the same remembered object on every recomposition.
                        if (changedInstance || onQueryChange === Composer.Empty) {
                            // StateLambda mode 0 writes each typed string back into the view
                            // model's query state, which closes the loop with the collected value
                            // above.
                            onQueryChange = StateLambda(viewModel, 0)
                            composer.updateRememberedValue(onQueryChange)
                        }
                        @Suppress("UNCHECKED_CAST")
                        uniCatalogSearchBar(
                            query,
                            onQueryChange as (String) -> Unit,
                            StringResources_androidKt.stringResource(2131886478, composer, 6),
                            null,
                            composer,
                            0,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(276759025)
                        composer.endReplaceGroup()
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                val composer = first as Composer
                val changedFlags = second as Int
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            796501167, changedFlags, -1,
                            "com.example.skyviewer.v5.uniModules.uniWhatsNew.ui.components.UniTourNarrationButton.<anonymous> (UniTourAudioMenu.kt:82)",
                        )
                    }
                    val graphicEq = GraphicEqKt.getGraphicEq(Icons.Filled)
                    // The icon takes the active color only when the captured state is true and
                    // [flag] is also true; either one being false gives the inactive color.
                    val tint = if (((captured as State<*>).value as Boolean) && flag) AppColors.active else AppColors.inactive
                    val companion = Modifier.Companion
                    val iconSize = Dimens.iconSize
                    IconKt.Icon_ww6aTOc(
                        graphicEq,
                        null,
                        SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(Dp.constructor_impl(4f) + iconSize)),
                        tint,
                        composer,
                        432,
                        0,
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            2 -> {
                // This mode is not composable. The casts fix the contract: a Ref.ObjectRef
                // captured value, the accumulated CoroutineContext, and the Element being folded
                // in.
                CoroutineContextKt.a(
                    captured as Ref.ObjectRef<*>,
                    flag,
                    first as CoroutineContext,
                    second as CoroutineContext.Element,
                )
            }

            3 -> {
                val composer = first as Composer
                val changedFlags = second as Int
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1926876094, changedFlags, -1,
                            "com.example.skyviewer.v5.ui.screens.deviceSettings.UniWiFiSettingsScreen.<anonymous>.<anonymous>.<anonymous> (UniWiFiSettingsScreen.kt:327)",
                        )
                    }
                    @Suppress("UNCHECKED_CAST")
                    val checkedState = captured as MutableState<Boolean>
                    val checked = checkedState.value
                    // The remembered toggle handler is rebuilt when [flag] differs from the last
                    // composition or on the first composition.
                    val changed = composer.changed(flag)
                    var onToggle = composer.rememberedValue()
                    if (changed || onToggle === Composer.Empty) {
                        // ToggleHandler mode 3 receives [flag] and the same MutableState whose
                        // value is read just above.
                        onToggle = ToggleHandler(flag, checkedState, 3)
                        composer.updateRememberedValue(onToggle)
                    }
                    @Suppress("UNCHECKED_CAST")
                    PasswordVisibilityToggle.Toggle(checked, onToggle as () -> Unit, null, composer, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            4 -> {
                val composer = first as Composer
                val changedFlags = second as Int
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1232398912, changedFlags, -1,
                            "com.example.skyviewer.v5.ui.screens.hub.components.UniHubDeviceFilterButton.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniHubDeviceFilterButton.kt:159)",
                        )
                    }
                    // The label text is resolved during composition, so it can depend on
                    // composition-local values such as resources.
                    val label = (captured as DeviceFilterOption).label(composer)
                    val style = UniTypography.styleFor(TextRole.BodySecondary)
                    TextKt.Text_Nvy7gAk(
                        label, null, if (flag) AppColors.active else AppColors.inactive, null, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 131066,
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            5 -> {
                val composer = first as Composer
                val changedFlags = second as Int
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            26897329, changedFlags, -1,
                            "com.example.skyviewer.ui.login.view.CreateAccountView.<anonymous>.<anonymous> (CreateAccountView.kt:153)",
                        )
                    }
                    // The top gap is 88dp by default; a compact window height lowers it to 8dp, so
                    // the form still fits on short screens.
                    val defaultSpacing = Dp.constructor_impl(88f)
                    val windowSize = captured as UniWindowSize
                    val compact = WindowHeightSizeClass.Companion.getCompact_Pt018CI()
                    // Compact window heights get a smaller top gap
                    val topSpacing = if (WindowHeightSizeClass.equals_impl0(windowSize.windowHeightSizeClass, compact)) {
                        Dp.constructor_impl(8f)
                    } else {
                        defaultSpacing
                    }
                    val companion = Modifier.Companion
                    SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, topSpacing), composer, 0)
                    // After the top gap, a 24dp vertical spacer separates it from the form.
                    EnumLabels.addVerticalSpacer(24, companion, composer, 6)
                    // [flag] is passed straight into the account form; this slot adds only the
                    // spacing around it.
                    CreateAccountForm(null, flag, composer, 0)
                    // A fixed 32dp spacer always closes the content, whatever the window size.
                    SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(32f)), composer, 6)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                val composer = first as Composer
                val changedFlags = second as Int
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -1861355319, changedFlags, -1,
                            "com.example.skyviewer.v5.uniModules.uniAuthentication.ui.screens.LabelledPasswordField.<anonymous>.<anonymous> (UniAuthChangePasswordScreen.kt:286)",
                        )
                    }
                    @Suppress("UNCHECKED_CAST")
                    PasswordVisibilityToggle.Toggle(!flag, captured as () -> Unit, null, composer, 0)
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
