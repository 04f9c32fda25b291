/*
 * Holds the arguments for one of two composable bodies in nine untyped slots and runs that body
 * when invoked with a receiver, a Composer and change flags. Each public constructor fills the
 * slots in its own order and fixes kind: 0 for the observation panel, 1 for the shutdown
 * confirmation. Each body casts the slots back to the types its constructor stored. A body
 * therefore only works when kind matches the constructor used, and invoke enforces this by
 * dispatching on kind. Handlers are built inside remember with key lists, so they are rebuilt only
 * when a listed value changes.
 */
package app.observation.ui

import actions.LaunchModelAction
import actions.OpenScreenAction
import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import device.DeviceController
import effects.AnimatableLayerBlock
import effects.LaunchToggleAction
import kotlinx.coroutines.CoroutineScope
import model.ObservationModel
import navigation.ScreenNavigator
import panels.ObservationPanel
import panels.ShutdownAction
import session.ObservationSession
import toggles.ToggleStateAction
import ui.buttons.ButtonDefault
import ui.buttons.LoadState
import ui.components.AlertSeverity
import ui.components.CheckMark
import ui.components.StatusBadge

/**
 * The slot casts and lambda casts cannot be checked at runtime, so the warning is suppressed here.
 */
@Suppress("UNCHECKED_CAST")
class ShutdownSheetContent private constructor(
    val kind: Int,
    val target: Any,
    val resource: Any,
    val handler: Any,
    val action: Any,
    val scope: CoroutineScope,
    val flag: Boolean,
    val extra: Any,
    val state: MutableState<Boolean>,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Sets kind 0 and stores session in target, context in resource, navigator in handler, model
     * in action and device in extra. observationContent casts each slot back in that same mapping.
     */
    constructor(
        session: ObservationSession,
        context: Context,
        navigator: ScreenNavigator,
        model: ObservationModel,
        scope: CoroutineScope,
        flag: Boolean,
        device: DeviceController,
        state: MutableState<Boolean>,
    ) : this(0, session, context, navigator, model, scope, flag, device, state)

    /**
     * Sets kind 1 and stores message in target, animatable in resource, onShutdown in handler,
     * onCancel in action, busy in flag, loadState in extra and checked in state. The order differs
     * from the parameter order, and shutdownContent's casts rely on exactly this mapping.
     */
    constructor(
        message: String,
        busy: Boolean,
        animatable: Animatable<Float, AnimationVector1D>,
        onShutdown: (Any?, Any?) -> Any?,
        scope: CoroutineScope,
        onCancel: () -> Unit,
        checked: MutableState<Boolean>,
        loadState: MutableState<LoadState>,
    ) : this(1, message, animatable, onShutdown, onCancel, scope, busy, loadState, checked)

    /**
     * The StateUpdateAction has no keys and is created once for as long as this call stays in the
     * composition. Every other handler is keyed on the values it is built from. For example, both
     * LaunchModelAction instances are rebuilt when scope or model changes.
     */
    private val observationContent: @Composable (() -> Unit) -> Unit = {
        val session = target as ObservationSession
        val context = resource as Context
        val navigator = handler as ScreenNavigator
        val model = action as ObservationModel
        val device = extra as DeviceController
        ObservationPanel(
            session,
            remember { StateUpdateAction(1, state) },
            remember(context, navigator) { OpenScreenAction(context, navigator, 1) },
            remember(model) { ModelUpdateTask(model, null) },
            remember(model) { ModelRefreshTask(model, null) },
            remember(scope, model) { LaunchModelAction(scope, model, 3) },
            remember(scope, model) { LaunchModelAction(scope, model, 4) },
            remember(scope, model, flag) { LaunchToggleAction(scope, model, flag) },
            remember(device, session, model) { SessionSubmitTask(device, session, model, state, null) },
            remember(device, session, model) { SessionFinishTask(device, session, model, state, null) },
        )
    }

    /**
     * Lays out a warning badge, title, message, checkbox row, shutdown button and cancel link in
     * one centered column with 24dp side padding.
     */
    private val shutdownContent: @Composable ColumnScope.() -> Unit = {
        val message = target as String
        val animatable = resource as Animatable<Float, AnimationVector1D>
        val onShutdown = handler as (Any?, Any?) -> Any?
        val onCancel = action as () -> Unit
        val loadState = extra as MutableState<LoadState>
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StatusBadge(Modifier.padding(top = 32.dp, bottom = 24.dp), 64.dp, AlertSeverity.Warning)
            // Uses the same string resource as the shutdown button label further down.
            Text(
                stringResource(2131886611),
                color = AppColors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTypography.textStyle(TextRole.BodyPrimary).copy(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )
            Spacer(Modifier.height(4.dp))
            // Shows the message passed to the second constructor.
            Text(
                message,
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                style = AppTypography.textStyle(TextRole.BodySecondary).copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            Spacer(Modifier.height(24.dp))
            // The toggle has no remember keys, so it is built once around this instance's state.
            val toggleChecked: () -> Unit = remember { ToggleStateAction(11, state) }
            // The whole row toggles the checkbox, but only while flag is false. flag holds the
            // busy value from the second constructor.
            Row(
                modifier = Modifier.fillMaxWidth().clickable(enabled = !flag, onClick = toggleChecked),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Reading state.value here makes the check mark recompose whenever the toggle
                // flips it.
                CheckMark(Modifier.size(24.dp), null, state.value)
                Spacer(Modifier.width(12.dp))
                Text(
                    stringResource(2131888626),
                    color = AppColors.textSecondary,
                    style = AppTypography.textStyle(TextRole.BodySecondary).copy(fontSize = 14.sp)
                )
            }
            Spacer(Modifier.height(24.dp))
            // Uses the same resource id as the title text.
            val buttonText = stringResource(2131886611)
            // Reading loadState.value in the body makes the button recompose when the load state
            // changes.
            val buttonState = loadState.value
            val layerBlock = remember(animatable) { AnimatableLayerBlock(animatable, 10) }
            // loadState and state are fixed for this instance, so only onShutdown, scope and
            // animatable are used as remember keys.
            val onShutdownClick: () -> Unit = remember(onShutdown, scope, animatable) {
                ShutdownAction(onShutdown, loadState, state, scope, animatable, 0)
            }
            // The button's layer takes its graphics from layerBlock, which is built from the
            // animatable.
            ButtonDefault(buttonText, onShutdownClick, Modifier.graphicsLayer(layerBlock), buttonState)
            Spacer(Modifier.height(16.dp))
            // The cancel link follows the same lock as the checkbox row: while flag is true it
            // cannot be clicked and shows the disabled text color.
            Text(
                stringResource(2131886183),
                modifier = Modifier.clickable(enabled = !flag, onClick = onCancel),
                color = if (flag) AppColors.textDisabled else AppColors.textSecondary,
                style = AppTypography.textStyle(TextRole.BodySecondary).copy(
                    fontSize = 16.sp,
                    textDecoration = TextDecoration.Underline
                )
            )
            // Adds space below the cancel link at the bottom of the column.
            Spacer(Modifier.height(24.dp))
        }
    }

    // Runs the composable body chosen by kind with the composer and change flags passed in.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p2 must be the Composer and p3 the change flags, or these casts throw.
        val composer = p2 as Composer
        val changed = p3 as Int
        when (kind) {
            // kind 0 comes only from the first constructor, and the second constructor's kind 1
            // takes the else branch.
            0 -> (observationContent as (Any?, Composer, Int) -> Unit)(p1, composer, changed)
            else -> (shutdownContent as (Any?, Composer, Int) -> Unit)(p1, composer, changed)
        }
        // Unit is returned because Function3 here must produce an Any? result.
        return Unit
    }
}
