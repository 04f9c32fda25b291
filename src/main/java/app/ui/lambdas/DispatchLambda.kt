/*
 * Packs nine kinds of callback behind one Function2 type: an integer id picks the branch, the two
 * captured values give the branch its context, and the two call arguments carry per-call input.
 * Some branches are plain event handlers (Wi-Fi connect result, debug screen-state override,
 * pointer drag, countdown reset) that update view models or state holders. The others are
 * composable bodies that take the Composer and change flags as their arguments and hand them to
 * runComposable. Every branch returns Unit except id 0, which returns whatever b returns, and
 * whoever builds an instance must pair each id with captured values of the types that branch casts
 * to.
 */
package app.ui.lambdas

import android.app.Activity
import android.net.Network
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text as MaterialText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.serialization.b
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.savedstate.serialization.SavedStateConfiguration
import app.assistance.displayLanguageName
import app.bluetooth.WifiViewModel
import app.discovery.AnalyticsTracker
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.EnvisionUpdateController
import app.logging.i
import app.logging.w
import app.modifiers.ModifierExtensions
import app.observation.EnumLabels
import app.onboarding2.OneShot
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.scaffold.EvUtils
import app.ui.theme.UniTheme
import app.ui.theme.AppTypography
import app.ui3.KnownPeripheral
import app.widgets.UniButtons
import com.fentavel.valrevik.R
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import kotlinx.serialization.KSerializer
import ui.buttons.CloseButtons

/**
 * Two-argument callback whose work is chosen by [id];
 * [capturedA] and [capturedB] hold the values it captured.
 */
class DispatchLambda(
    val id: Int,
    val capturedA: Any?,
    val capturedB: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Each branch casts its arguments with as, so a mismatch between the id and the captured or
     * passed types fails with ClassCastException when the callback is invoked, not when it is
     * constructed. Any id outside 0 to 8, negative ones included, falls to the else branch.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (id) {
        // Forwards both captured values and both arguments unchanged to b and returns its result
        // as the callback's result.
        0 -> b(
            capturedA as KSerializer<Any>,
            capturedB as SavedStateConfiguration,
            first as SaverScope,
            second,
        )

        1 -> {
            val success = first as Boolean
            val network = second as Network
            // The event is logged before the captured values are cast, so it is recorded even if a
            // later cast of capturedA or capturedB fails.
            AnalyticsTracker.logEvent(
                AnalyticsTracker.getInstance(),
                if (success) "bt_connect_wifi_success" else "bt_connect_wifi_fail"
            )
            val ssid = capturedA as String
            val viewModel = capturedB as WifiViewModel
            // The password prompt is posted only on failure for a non-empty ssid. The connecting and
            // networkFound updates below run on both success and failure.
            if (!success && ssid.isNotEmpty()) {
                // The prompt carries the view model's currently selected network wrapped in
                // OneShot, not the Network argument, which this branch never reads.
                viewModel.passwordRequired.postValue(OneShot(viewModel.selectedNetwork))
            }
            viewModel.connecting.postValue(false)
            // connecting is posted as false before networkFound is posted, so the connecting flag
            // is cleared first whether the attempt succeeded or failed.
            viewModel.networkFound.postValue(OneShot(success))
            Unit
        }

        2 -> {
            runComposable(first as Composer, second as Int) {
                // The when has no else, so any new KnownPeripheral constant needs its own arm
                // here. One kind uses a fixed ARGB literal color and the other uses the theme's
                // alternate tint. The chosen color and the captured close action are passed to the
                // close button.
                val cProfile = when (capturedA as KnownPeripheral) {
                    KnownPeripheral.VALREVIK -> Color(4281875522L)
                    KnownPeripheral.ENVISION -> AppColors.alternateTint
                }
                CloseButtons.ButtonClose(
                    onClose = capturedB as () -> Unit,
                    cProfile = cProfile,
                )
            }
            Unit
        }

        3 -> {
            runComposable(first as Composer, second as Int) {
                // When capturedA is null, the language-name lookup is skipped and capturedB is
                // shown as it is. For a code such as "fr", the text comes from displayLanguageName
                // instead.
                val localizedName =
                    (capturedA as String?)?.let { displayLanguageName(code = it) }
                        ?: (capturedB as String)
                Text(
                    text = localizedName,
                    color = AppColors.secondaryContent,
                    style = UniTypography.textStyle(TextRole.BodySecondary)
                )
            }
            Unit
        }

        4 -> {
            runComposable(first as Composer, second as Int) {
                // Reading the State's value inside the composable ties the check icon to it, so
                // the scope recomposes when the value changes. Two nulls compare equal, so a null
                // captured code with a null current value also shows the check.
                if ((capturedA as String?) == (capturedB as State<*>).value as String?) {
                    Icon(Icons.Filled.Check, null, tint = AppColors.secondaryContent)
                }
            }
            Unit
        }

        5 -> {
            // name is used only for the label handed to the capturedB callback. For example, name
            // "Idle" yields "State → Idle", while the state object drives the logs and
            // assignments.
            val name = first as String
            val state = second as RalbeNiaFirmwareUpdateScreenState
            val controller = capturedA as EnvisionUpdateController
            // While the debug override flow is true, the screen state is left unchanged. The
            // Function1 callback after this if/else runs in both cases.
            if (controller.debugUsbOverrideFlow.value) {
                AppLogger.w(
                    "[EnvisionUpdate] debugSetScreenState ignored — flow in progress",
                    LogCategory.AppEnvisionUpdate
                )
            } else {
                AppLogger.i("[EnvisionUpdate] debugSetScreenState → $state", LogCategory.AppEnvisionUpdate)
                // Both the observable screenState and the plain currentScreenState field are set
                // here, so observers and direct readers of the controller see the same state.
                controller.screenState.value = state
                controller.currentScreenState = state
            }
            (capturedB as Function1<Any?, Any?>).invoke("State → $name")
            Unit
        }

        6 -> {
            runComposable(first as Composer, second as Int) {
                // Renders the terms and privacy consent sheet. Each section is a title followed by
                // a bordered card whose body text is read through the captured activity, and the
                // agreement prompt with the accept button comes last.
                val activity = capturedA as Activity
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(id = R.string.UniAppCgu),
                        color = UniTheme.currentColorScheme().emphasisText(),
                        style = AppTypography.sectionTitle,
                    )
                    // roundedBackground is applied first and roundedBorder wraps it, both with a
                    // radius of 16. The 12 dp padding comes last, so it insets the text inside the
                    // border rather than spacing the card from its neighbours.
                    val best = ModifierExtensions.roundedBorder(
                        16f,
                        ModifierExtensions.roundedBackground(
                            16f,
                            Modifier,
                            UniTheme.currentColorScheme().cardBackground()
                        ),
                        1.dp,
                        UniTheme.currentColorScheme().cardBorder(),
                    ).padding(12.dp)
                    Column(best, Arrangement.Top, Alignment.Start) {
                        Text(
                            text = EvUtils.readCguText(activity),
                            color = UniTheme.currentColorScheme().bodyText(),
                            style = AppTypography.body
                        )
                    }
                    // The spacer helper is called as a plain function, so it is handed
                    // currentComposer and a flags value explicitly instead of being called with
                    // composable syntax.
                    EnumLabels.addVerticalSpacer(24f, Modifier, currentComposer, 6)
                    Text(
                        text = stringResource(id = R.string.UniAppPrivacy),
                        color = UniTheme.currentColorScheme().emphasisText(),
                        style = AppTypography.sectionTitle,
                    )
                    val privacyModifier = ModifierExtensions.roundedBorder(
                        16f,
                        ModifierExtensions.roundedBackground(
                            16f,
                            Modifier,
                            UniTheme.currentColorScheme().cardBackground()
                        ),
                        1.dp,
                        UniTheme.currentColorScheme().cardBorder(),
                    ).padding(12.dp)
                    Column(privacyModifier, Arrangement.Top, Alignment.Start) {
                        Text(
                            text = EvUtils.readPrivacyText(activity),
                            color = UniTheme.currentColorScheme().bodyText(),
                            style = AppTypography.body
                        )
                    }
                    Column(
                        modifier = Modifier.padding(bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            modifier = Modifier.padding(8.dp),
                            text = stringResource(R.string.shared_uni_app_i_agree_txt),
                            color = UniTheme.currentColorScheme().emphasisText(),
                            style = AppTypography.body,
                        )
                        // On tablets the accept button is fixed at 328 dp wide; on other devices
                        // it fills the column's width.
                        val modifier2 =
                            if (EvUtils.isTablet()) Modifier.width(328.dp) else Modifier.fillMaxWidth()
                        val onAccept = capturedB as () -> Unit
                        // capturedB is cast during composition, so a wrong type fails when the
                        // sheet is drawn, not when the button is tapped. The wrapper lambda then
                        // runs the action on each tap.
                        UniButtons.Primary(
                            modifier = modifier2,
                            text = stringResource(R.string.authentication_first_launch_txt),
                            onClick = { onAccept() },
                        )
                    }
                }
            }
            Unit
        }

        7 -> {
            runComposable(first as Composer, second as Int) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Error sheet layout: a fixed title, the captured message string, and then a
                    // confirm button aligned to the end edge that runs the captured action
                    // directly.
                    MaterialText(
                        text = stringResource(id = R.string.uni_app_envision_update_sdcard_error_2),
                        color = UniTheme.currentColorScheme().bodyText(),
                        style = AppTypography.sheetTitle
                    )
                    EnumLabels.addVerticalSpacer(4f, Modifier, currentComposer, 6)
                    MaterialText(
                        text = capturedA as String,
                        color = UniTheme.currentColorScheme().bodyText(),
                        style = AppTypography.body
                    )
                    EnumLabels.addVerticalSpacer(4f, Modifier, currentComposer, 6)
                    UniButtons.Default(
                        modifier = Modifier.align(Alignment.End),
                        text = stringResource(id = R.string.shared_uni_app_confirm_txt),
                        onClick = capturedB as () -> Unit,
                    )
                }
            }
            Unit
        }

        8 -> {
            val pointerInputChange = first as PointerInputChange
            val offset = second as Offset
            // The change is consumed first, so other pointer handlers see it as already used. The
            // drag delta is then added to the two captured float states; for example, states at 10
            // and 5 with offset (3, -2) become 13 and 3.
            pointerInputChange.consume()
            val mutableState = capturedA as MutableFloatState
            mutableState.floatValue += offset.x
            val mutableState2 = capturedB as MutableFloatState
            mutableState2.floatValue += offset.y
            Unit
        }

        else -> {
            // The captured callback is called before the MutableState is written, so if it reads
            // that state it still sees the previous duration. For example, arguments (true, 30f)
            // are forwarded unchanged, and the state then holds 30.
            val resetPer = first as Boolean
            val countdownDurationSec = second as Float
            (capturedA as Function2<Any?, Any?, Any?>).invoke(resetPer, countdownDurationSec)
            (capturedB as MutableState<Float>).value = countdownDurationSec
            Unit
        }
    }

    /** Runs [content] as a composable lambda with the given composer and change flags. */
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
