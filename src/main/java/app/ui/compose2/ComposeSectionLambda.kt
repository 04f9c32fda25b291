/*
 * A two-argument function object whose integer mode selects one of seven bodies: mode 0 handles
 * one drag event, and every other mode emits Compose UI. The four stored values primary, flag,
 * secondary and tertiary are cast per mode, so each constructor call must supply the types that
 * mode expects, or invoke throws ClassCastException. In the UI modes, arg1 and arg2 are forwarded
 * as the composer and change flags to the wrapped content. The secondary constructors fix the mode
 * to 4 or 5 and reorder their arguments into the primary constructor's slots.
 */
package app.ui.compose2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ripple
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.LatLng
import com.fentavel.valrevik.R
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionVersionDisplay
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.account2.CountdownViewModel
import app.account2.VisibilityViewModel
import app.catalog.ui2.CatalogItemClick
import app.home.EndSheetHintFunction
import app.home.PointerGestureHandler
import app.home.homeSheetBackground
import app.maps.util.ActivityBusyChecker
import app.observation.EnumLabels
import app.onboarding.SheetDispatchAction
import app.onboarding2.UniWindowSize
import app.science.ui.ContentLambda
import app.settings3.DeviceSettingsComposables
import app.settings3.SettingsContentLambda
import ui.login.view.EmailConfirmationViewKt
import ui.login.view.GuestCGUViewKt
import ui.login.view.WelcomeComposables
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme
import app.viewmodel.CatalogCellData
import app.modifiers.ModifierExtensions

// The mode selects which of the bodies below this instance runs.
class ComposeSectionLambda(
    val primary: Any?,
    val flag: Boolean,
    val secondary: Any?,
    val tertiary: Any?,
    val mode: Int
) : (Any?, Any?) -> Any {

    /**
     * Only swaps the first two arguments, so callers can pass the flag first and still pick any
     * mode.
     */
    constructor(flag: Boolean, primary: Any?, secondary: Any?, tertiary: Any?, mode: Int) :
        this(primary, flag, secondary, tertiary, mode)

    /**
     * Fixes mode 5: windowSize becomes primary, viewModel secondary and columnScope tertiary,
     * matching the casts in that branch.
     */
    constructor(windowSize: UniWindowSize, viewModel: CountdownViewModel, flag: Boolean, columnScope: ColumnScope) :
        this(windowSize, flag, viewModel, columnScope, 5)

    /**
     * Fixes mode 4: modifier becomes primary, item secondary and onItemClick tertiary.
     */
    constructor(modifier: Modifier, item: CatalogCellData, onItemClick: Function1<Any?, Any?>, flag: Boolean) :
        this(modifier, flag, item, onItemClick, 4)

    // Runs composable content with the composer and change flags this lambda was invoked with.
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
    }

    /**
     * In every mode except 0, arg1 must be a Composer and arg2 an Int, because runComposable casts
     * them before calling the content.
     */
    override operator fun invoke(arg1: Any?, arg2: Any?): Any {
        when (mode) {
            0 -> {
                // Mode 0 takes a pointer change and its drag delta, and consumes the change so
                // other handlers do not also act on it.
                val change = arg1 as PointerInputChange
                val dragAmount = arg2 as Float
                change.consume()
                val ref = primary as Ref.FloatRef
                // The FloatRef is held by this instance, so the total builds up across drag
                // events. For example, deltas of 3 and then -10 leave -7.
                ref.element += dragAmount
                // The flag flips the sign rule: with flag true a total of -7 gives expand false,
                // and with flag false the same total gives expand true.
                val expand = if (flag) ref.element > 0f else ref.element < 0f
                (secondary as CoroutineScope).launch(
                    block = SnapToFractionCoroutine(
                        animatable = (tertiary as Animatable<*, *>),
                        expand = expand,
                        drag = ref,
                        dummy = null
                    )
                )
            }
            1 -> runComposable(arg1, arg2) {
                val label = stringResource(R.string.settings_show_envision_device_info)
                // The current version is always shown, but the new version is looked up only when
                // the flag is set.
                val currentDisplay = EnvisionVersionDisplay.display(primary as String)
                val hasNewVersion = flag
                val newVersion = when {
                    // The state's value may be null; in that case the display call receives a null
                    // currentVersion.
                    flag -> EnvisionVersionDisplay.display(tertiary.let { (it as State<RalbeNiaFirmwareReleaseConfig?>).value }?.currentVersion)
                    else -> null
                }
                // The same flag sets enabled, hasUpdate and whether a new version is passed, so
                // all three always agree.
                DeviceSettingsComposables.compactCell(
                    label = label,
                    currentVersion = currentDisplay,
                    enabled = flag,
                    hasUpdate = hasNewVersion,
                    newVersion = newVersion,
                    onClick = secondary as () -> Unit
                )
            }
            2 -> runComposable(arg1, arg2) {
                // Marker on the map; the anchor moves up when there is a name to show.
                if (!flag) {
                    // When the flag is set, this mode draws nothing.
                    val commonName = primary as String?
                    val anchor = if (commonName.isNullOrBlank()) Offset(0.5f, 0.5f) else Offset(0.5f, 0.34f)
                    // A null id becomes 0 in the marker data, and a null name becomes an empty
                    // string.
                    val scienceId = secondary as Int?
                    ActivityBusyChecker.mapMarker(
                        markerData = arrayOf(scienceId ?: 0, "", commonName ?: ""),
                        latLng = ActivityBusyChecker.rememberMarkerPosition(tertiary as LatLng),
                        anchorOffsetHeightPercent = 0f,
                        anchorOffset = anchor,
                        context = null,
                        content = ContentLambda(28, scienceId, commonName) as @Composable () -> Unit
                    )
                }
            }
            3 -> runComposable(arg1, arg2) {
                // The sheet background follows the scaffold's bottom sheet state, and the maximum
                // translation comes from the Dp state passed as secondary.
                val baseModifier = Modifier.fillMaxWidth()
                    .homeSheetBackground(
                        bottomSheetState = (primary as BottomSheetScaffoldState).bottomSheetState,
                        maxSheetTranslationPx = (secondary as State<Dp>).value,
                        isDragHandleVisible = flag
                    )
                // Remembered without keys, so the first reference read is kept for the life of
                // this composition.
                val endSheetHint = remember { EndSheetHintFunction.endSheetHintRef }
                // Drag input is attached when the flag is set or the tertiary state is true.
                // Keying on Unit keeps the gesture handler from restarting on recomposition.
                val draggableModifier = if (flag || (tertiary as State<Boolean>).value) baseModifier.pointerInput(
                    Unit,
                    PointerGestureHandler(endSheetHint, 0)
                ) else baseModifier
                // The centered inner box is the handle: 36 by 5 dp with 8 dp above and below, in
                // white at 30% alpha.
                Box(modifier = draggableModifier, contentAlignment = Alignment.Center) {
                    Box(
                        modifier = ModifierExtensions.decorate(
                            2.5f,
                            Color.White.copy(alpha = 0.3f),
                            Modifier.padding(top = 8.dp, bottom = 8.dp).width(36.dp).height(5.dp)
                        )
                    )
                }
            }
            4 -> runComposable(arg1, arg2) {
                // Remembered so that press state survives recomposition and the ripple can track
                // it.
                val interactionSource = remember { MutableInteractionSource() }
                val indication = ripple(color = UniTheme.currentColorScheme.rippleColor())
                val item = secondary as CatalogCellData
                val onItemClick = tertiary as Function1<Any?, Any?>
                // A new click handler is built only when the item or the callback changes.
                val onClick = remember(item, onItemClick) { CatalogItemClick(onItemClick, item, 0) }
                val modifier = (primary as Modifier).clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = onClick
                )
                // The item's id, as a string, tags the cell so tests can find it.
                val taggedModifier = modifier.setTestTag(tag = item.id.toString())
                Column(modifier = taggedModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    val scope = rememberCoroutineScope()
                    // Starts as null and lives across recompositions; it is passed to the card
                    // content together with the coroutine scope.
                    val lcpBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
                    // All card colors are transparent, so only the 1 dp gradient border and the
                    // content show.
                    Card(
                        modifier = Modifier.clipWithShapeAlpha(0.7f, RoundedCornerShape(12.dp)),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = Color.Transparent,
                            contentColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            disabledContentColor = Color.Transparent
                        ),
                        border = BorderStroke(1.dp, GradientBrushes.alphaGradient(UniTheme.currentColorScheme, 1f)),
                        content = SettingsContentLambda(item, scope, flag, lcpBitmap) as @Composable ColumnScope.() -> Unit
                    )
                }
            }
            5 -> runComposable(arg1, arg2) {
                // A compact window height gives an 8 dp top gap; every other height class gives 88
                // dp.
                val spacerModifier = if ((primary as UniWindowSize).windowHeightSizeClass == WindowHeightSizeClass.Compact) Modifier.height(8.dp) else Modifier.height(88.dp)
                Spacer(modifier = spacerModifier)
                // The flag goes to the confirmation content and, inverted, also controls the
                // section below.
                EmailConfirmationViewKt.Content((secondary as CountdownViewModel), flag)
                // AnimatedVisibility is called on the ColumnScope passed as tertiary, so this body
                // must run inside that column.
                EnumLabels.addVerticalSpacer(12f, Modifier)
                (tertiary as ColumnScope).AnimatedVisibility(
                    visible = !flag,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                ) {
                    // Shown only while the flag is false, with full width and 12 dp bottom
                    // padding.
                    WelcomeComposables.welcomeContent()
                }
            }
            else -> runComposable(arg1, arg2) {
                // The default branch handles any mode outside 0 to 5.
                EnumLabels.addVerticalSpacer(8f, Modifier)
                // The title's alpha animates toward 0 when the flag is true and toward 1 when it
                // is false.
                Text(
                    "ID:login_gcu_title",
                    modifier = Modifier.alpha(animateFloatAsState(if (flag) 0f else 1f).value),
                    color = UniTheme.currentColorScheme.textColor(),
                    style = AppTypography.titleStyle
                )
                EnumLabels.addVerticalSpacer(20f, Modifier)
                // The dispatch action is rebuilt only when the scope or the sheet state changes,
                // so recomposition reuses it.
                GuestCGUViewKt.Content(
                    primary as VisibilityViewModel,
                    remember(secondary, tertiary) { SheetDispatchAction(secondary as CoroutineScope, tertiary as ModalBottomSheetState, 9) }
                )
                Spacer(modifier = Modifier.height(88.dp))
            }
        }
        // Every mode returns Unit, so callers get no result from invoke.
        return Unit
    }
}
