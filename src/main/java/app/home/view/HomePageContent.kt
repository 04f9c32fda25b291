/*
 * Chooses a compact or expanded home page layout from the window width and feeds it the screen's
 * callbacks and current values. HomePageContent is built with every input it needs, some as plain
 * values and some as Compose State holders; calling it as a function reads each State and hands
 * the plain values to compactHomePageView or expandedHomePageView. Because the States are read
 * inside invoke, a change to any of them re-runs that call with fresh values.
 */
package app.home.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import windowsize.AppWindowSize

/**
 * Takes callbacks and labels as plain values and the changing data as State, so it can be built
 * once per composition pass and then invoked; the caller maps each view-model stream onto these
 * parameters.
 */
internal class HomePageContent(
    val windowSize: AppWindowSize,
    val contentPadding: PaddingValues,
    val onClickSearch: () -> Unit,
    val refreshHandling: () -> Unit,
    val onClickSettingsToMyValreVik: () -> Unit,
    val onClickSettingsConfirmEmail: () -> Unit,
    val onClickValreVikWidgetPrimaryAction: () -> Unit,
    val primaryActionTitle: String,
    val onClickOpenObjectPage: (NebulaItem) -> Unit,
    val isConnected: State<Boolean>,
    val isLoading: State<Boolean>,
    val subtitle: State<String>,
    val primaryTitle: State<String>,
    val batteryLevel: State<Int>,
    val chargeLimit: State<Int>,
    val chargingPower: State<Int>,
    val isCharging: State<Boolean>,
    val vehicleState: State<CityInfo?>,
    val items: State<ArrayList<NebulaItem>>,
    val isEmailConfirmed: State<Boolean>
) {

    @Composable
    operator fun invoke() {
        // Only the Compact width class takes the compact layout; Medium and Expanded both fall to
        // the else branch.
        if (windowSize.windowWidthSizeClass == WindowWidthSizeClass.Compact) {
            // Unwrapping every State here subscribes this composable to all of them, so the layout
            // functions receive plain values and recompose when any one of them changes.
            val connected = isConnected.value
            val loading = isLoading.value
            val subtitleText = subtitle.value
            val primaryTitleText = primaryTitle.value
            val battery = batteryLevel.value
            val limit = chargeLimit.value
            val power = chargingPower.value
            val charging = isCharging.value
            val vehicle = vehicleState.value
            val itemList = items.value
            val emailConfirmed = isEmailConfirmed.value
            // Arguments are positional, so their order must match compactHomePageView's parameter
            // list exactly; for example, battery comes before subtitleText and primaryActionTitle
            // sits between power and charging.
            compactHomePageView(
                null,
                contentPadding,
                onClickValreVikWidgetPrimaryAction,
                onClickSearch,
                onClickSettingsToMyValreVik,
                onClickSettingsConfirmEmail,
                refreshHandling,
                connected,
                loading,
                battery,
                subtitleText,
                primaryTitleText,
                limit,
                power,
                primaryActionTitle,
                charging,
                vehicle,
                itemList,
                emailConfirmed,
                onClickOpenObjectPage
            )
        } else {
            // These are the same reads as in the compact branch, so a State added to the class has
            // to be read in both branches.
            val connected = isConnected.value
            val loading = isLoading.value
            val subtitleText = subtitle.value
            val primaryTitleText = primaryTitle.value
            val battery = batteryLevel.value
            val limit = chargeLimit.value
            val power = chargingPower.value
            val charging = isCharging.value
            val vehicle = vehicleState.value
            val itemList = items.value
            val emailConfirmed = isEmailConfirmed.value
            // Receives the same twenty arguments in the same order as the compact call, including
            // the leading null.
            expandedHomePageView(
                null,
                contentPadding,
                onClickValreVikWidgetPrimaryAction,
                onClickSearch,
                onClickSettingsToMyValreVik,
                onClickSettingsConfirmEmail,
                refreshHandling,
                connected,
                loading,
                battery,
                subtitleText,
                primaryTitleText,
                limit,
                power,
                primaryActionTitle,
                charging,
                vehicle,
                itemList,
                emailConfirmed,
                onClickOpenObjectPage
            )
        }
    }
}
