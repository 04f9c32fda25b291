/*
 * Renders one of many bottom sheets, dialogs or screens, chosen by the integer kind fixed when the
 * object is built. Each branch wraps the shared state in an action object built with a
 * branch-specific integer. That object is remembered, so one callback instance lasts across
 * recompositions. Several branches cast state.value to a fixed type, so each caller must pair a
 * kind with state holding the type that branch expects. The argument passed to invoke is never
 * read.
 */
package app.ui.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.catalog.CatalogInfoSheet
import app.catalog.sheet.CatalogSheet
import app.catalog.sheet.CatalogSheetActions
import app.catalog.sheet.EnvisionCatalogMode
import app.catalog.sheet.HomeCatalogMode
import app.device.DeviceActions
import app.device.DeviceSection
import app.device.DeviceSectionSheet
import app.device.DeviceSheet
import app.devicesettings.DeviceSettingsActions
import app.envision.EnvisionTerrestrialScreen
import app.help.HelpOverlay
import app.home.HomeContentActions
import app.hub.HubScreenActions
import app.mapcontrols.MapPanel
import app.mapcontrols.MapPanelSheet
import app.objectstore.ObjectStoreState
import app.observation.sheets.ObservationSheet
import app.observation.ui.ObservationScreenActions
import app.poimap.EnvisionActions
import app.poimap.PoiMapComposables
import app.poimap.PoiMapScreen
import app.settings.DisplayMode
import app.settings.ObjectScreenActions
import app.settings.screen.SettingsScreenActions
import app.settings.sheets.SettingsDetailSheet
import app.settings.sheets.SettingsInfoSheet
import app.settings.sheets.SettingsOptionsSheet
import app.settings.sheets.TourSettingsSheet
import app.sheets.ChoiceSheet
import app.sheets.ConfirmSheet
import app.sheets.InfoSheet
import app.sheets.NoticeSheet
import app.support.SupportSheet
import app.theme.AppColors
import app.ui.bottomsheets.BottomSheetWithIcon
import app.whatsnew.WhatsNewContent
import ui.components.AlertSeverity

/**
 * Composable content shared by several screens; [kind] picks the variant and
 * [state] is the state that the variant reads or hands to its callbacks.
 */
class CircleIconButton(
    @JvmField val kind: Int,
    @JvmField val state: MutableState<*>,
) : @Composable (Any?) -> Unit {

    /**
     * The opt-in is needed because kind 13 uses the Material3 bottom sheet scaffold and
     * sheet-state APIs marked experimental. Because kind is a val, a given instance takes the same
     * branch on every recomposition, so the remember slots line up from one pass to the next.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke(arg: Any?) {
        when (kind) {
            // This branch requires state.value to be a String at each recomposition; a null or any
            // other type makes the cast throw. The same state is also handed to the remembered
            // action.
            0 -> FavoritesSearchField(
                state.value as String,
                remember { FavoritesSearchActions(0, state) },
                null
            )
            // A remember with no keys builds the action once, on first composition. That is sound
            // here only because state never changes for this instance.
            1 -> CatalogInfoSheet(remember { CatalogSheetActions(2, state) })
            2 -> WhatsNewContent(remember { CatalogSheetActions(23, state) })
            3 -> TourSettingsSheet(false, remember { CatalogSheetActions(29, state) })
            4 -> MapPanelSheet(
                panel = MapPanel.Layers,
                onDismiss = remember { DeviceActions(17, state) }
            )
            // The branch sits in braces only to group the sheet's named arguments. The sheet's
            // actual work happens in the call below.
            5 -> {
                // The state must hold a non-null ObjectStoreState, because the !! throws on null.
                // Its errorMessage is passed to stringResource, so it must be a valid string
                // resource id. With cancelable false, the sheet can only be left through its main
                // button.
                BottomSheetWithIcon(
                    title = stringResource(R.string.notice_title),
                    message = stringResource((state.value as ObjectStoreState?)!!.errorMessage),
                    iconResId = R.drawable.warning_amber_24px,
                    buttonText = stringResource(R.string.close),
                    onMainButtonClick = remember { ObjectScreenActions(1, state) },
                    iconColor = AlertSeverity.Warning,
                    cancelable = false
                )
            }
            // The two callbacks come from different action classes but read and write the same
            // state object.
            6 -> ConfirmSheet(
                remember { DeviceActions(29, state) },
                remember { ObjectScreenActions(0, state) }
            )
            7 -> InfoSheet(remember { ObjectScreenActions(4, state) })
            8 -> ObservationSheet(remember { ObservationScreenActions(25, state) })
            9 -> SupportSheet(remember { ObservationScreenActions(26, state) })
            // Kind 24 shows the same device-settings section but routes its callback through a
            // settings action instead.
            10 -> DeviceSectionSheet(
                DeviceSection.DeviceSettings,
                remember { EnvisionActions(10, state) }
            )
            11 -> CatalogSheet(EnvisionCatalogMode, remember { EnvisionActions(9, state) })
            12 -> CatalogInfoSheet(remember { EnvisionActions(11, state) })
            13 -> {
                // The sheet starts in its peek position, so the first frame uses the Medium map
                // mode.
                val sheetScaffoldState = rememberBottomSheetScaffoldState(
                    bottomSheetState = rememberStandardBottomSheetState(
                        initialValue = SheetValue.PartiallyExpanded
                    )
                )
                // currentValue reflects the settled sheet position, so a drag in progress does not
                // change the mode. It flips only once the sheet comes to rest.
                val isExpanded = sheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded
                // For example, PartiallyExpanded gives Medium, and settling at Expanded switches
                // to Large.
                val mapDisplayMode = if (isExpanded) DisplayMode.Large else DisplayMode.Medium

                // When isExpanded flips, the background eases between the two theme colors over
                // 300 ms instead of jumping.
                val sheetContainerColor by animateColorAsState(
                    targetValue = if (isExpanded) AppColors.sheetExpanded else AppColors.sheetCollapsed,
                    animationSpec = tween(300),
                    label = "poiSheetBg"
                )
                // Only this branch hands the raw state straight to its content rather than
                // wrapping it in an action object. The peek height decides how much of the sheet
                // shows while partially expanded.
                BottomSheetScaffold(
                    sheetContent = { EnvisionTerrestrialScreen(mapDisplayMode, state) },
                    scaffoldState = sheetScaffoldState,
                    sheetPeekHeight = PoiMapScreen.panelWidth,
                    sheetShape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    ),
                    sheetContainerColor = sheetContainerColor,
                    sheetContentColor = Color.Transparent,
                    sheetDragHandle = PoiMapComposables.dragHandle,
                    containerColor = Color.Transparent,
                    content = PoiMapComposables.content
                )
            }
            14 -> DeviceSheet(remember { DeviceSettingsActions(10, state) }, false)
            15 -> {
                // The action is hoisted into a local before use, but it is still remembered once
                // per composition slot, as in the other branches.
                val onDismiss = remember { HomeContentActions(19, state) }
                CatalogSheet(HomeCatalogMode, onDismiss)
            }
            // Keying remember on state would rebuild the action if state changed. Since state is
            // fixed for the instance, it behaves like the unkeyed branches.
            16 -> ObservationSheet(remember(state) { HomeContentActions(21, state) })
            // The state must hold a Dp; its dp float is truncated toward zero, so 24.7.dp becomes
            // 24.
            17 -> HelpOverlay((state.value as Dp).value.toInt(), null)
            18 -> ChoiceSheet(
                remember { HubScreenActions(15, state) },
                remember { HubScreenActions(16, state) }
            )
            // Kinds 19 and 22 both show the info sheet, each with its own action class and
            // integer.
            19 -> InfoSheet(remember { HubScreenActions(17, state) })
            20 -> ConfirmSheet(
                remember { HubScreenActions(13, state) },
                remember { HubScreenActions(14, state) }
            )
            21 -> ConfirmSheet(
                remember { SettingsScreenActions(6, state) },
                remember { SettingsScreenActions(7, state) }
            )
            22 -> InfoSheet(remember { SettingsScreenActions(10, state) })
            23 -> NoticeSheet(remember { SettingsScreenActions(9, state) })
            24 -> DeviceSectionSheet(
                DeviceSection.DeviceSettings,
                remember { SettingsScreenActions(4, state) }
            )
            25 -> WhatsNewContent(remember { SettingsScreenActions(13, state) })
            26 -> SupportSheet(remember { SettingsScreenActions(3, state) })
            27 -> DetailSheetContent()
            28 -> InfoSheetContent()
            else -> SettingsOptionsSheet(remember { SettingsScreenActions(8, state) })
        }
    }

    /**
     * Each helper remembers its action inside its own composable scope, apart from the when
     * expression's slots.
     */
    @Composable
    private fun DetailSheetContent() {
        SettingsDetailSheet(remember { SettingsScreenActions(15, state) })
    }

    /**
     * Like the helper above, this one wraps a settings action around the same shared state.
     */
    @Composable
    private fun InfoSheetContent() {
        SettingsInfoSheet(remember { SettingsScreenActions(20, state) })
    }
}
