/*
 * Lays out the compact home screen as one vertical column: a telescope widget on top, then a
 * column of content sections with a catalog, then a trailing spacer. It keeps no state of its own.
 * Every value and callback comes from the caller and is passed straight on to telescopeWidget,
 * sectionWidget and HomePageCatalog.
 */
package app.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme

@Composable
fun CompactHomePageView(
    modifier: Modifier = Modifier,
    innerPadding: PaddingValues,
    onClickPrimaryTelescopeWidget: () -> Unit,
    onClickSearch: () -> Unit,
    onClickSettings: () -> Unit,
    onClickSettingsConfirmEmail: () -> Unit,
    onClickTurnOff: () -> Unit,
    isConnected: Boolean,
    isTelescopeOn: Boolean,
    minutesRemaining: Int,
    telescopeName: String,
    telescopeStatusText: String,
    connectionStatus: Int,
    batteryLevel: Int,
    primaryActionTitleIfConnected: String,
    isPrimaryActionEnabled: Boolean,
    primarySection: HomePageSection?,
    sections: List<HomePageSection>,
    isLoading: Boolean,
    onClickItem: (targetToImageUUID: String) -> Unit,
) {

    // Paddings stack in order: the caller's innerPadding, then 16dp on each side, then
    // display-cutout and navigation-bar insets, all added on top of one another.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(innerPadding)
            .padding(horizontal = 16.dp)
            .displayCutoutPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Gets every status value and callback except the section data and onClickItem.
        telescopeWidget(
            onClickPrimaryTelescopeWidget = onClickPrimaryTelescopeWidget,
            onClickSearch = onClickSearch,
            onClickSettings = onClickSettings,
            onClickSettingsConfirmEmail = onClickSettingsConfirmEmail,
            onClickTurnOff = onClickTurnOff,
            isConnected = isConnected,
            isTelescopeOn = isTelescopeOn,
            minutesRemaining = minutesRemaining,
            telescopeName = telescopeName,
            telescopeStatusText = telescopeStatusText,
            connectionStatus = connectionStatus,
            batteryLevel = batteryLevel,
            primaryActionTitleIfConnected = primaryActionTitleIfConnected,
            isPrimaryActionEnabled = isPrimaryActionEnabled,
            isLoading = isLoading,
        )

        // Alignment.Start here overrides the outer column's centring, so sections line up at the
        // leading edge.
        Column(
            modifier = Modifier
                .background(AppTheme.currentColorScheme.transparent),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A null primarySection adds nothing, and the catalog then comes first.
            primarySection?.let { section ->
                sectionWidget(section = section)
            }
            // The clicked item is passed on only if it is a String. Any other type is dropped, and
            // onClickItem is not called.
            HomePageCatalog(onClickItem = { item -> (item as? String)?.let(onClickItem) })
            // An empty list adds no children.
            sections.forEach { section ->
                sectionWidget(section = section)
            }
        }

        // Because the outer column uses spacedBy(32.dp), this spacer sits 32dp below the content,
        // ending 88dp of empty space in all.
        Spacer(modifier = Modifier.height(56.dp))
    }
}
