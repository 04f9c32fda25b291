/*
 * Lays out a wide, two-pane home screen in Jetpack Compose. ExpandedHomePageView builds a Row
 * split by weight: StartColumn fills the narrow pane, and the wide pane holds a square Box, a
 * spacer, then EndColumn. StartColumn passes its callbacks and status values straight to
 * HomePageWidget.telescopeWidget, and EndColumn draws a catalog followed by section widgets. No
 * state is kept here; every recomposition redraws from the parameters passed in.
 */
package app.home.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object HomePageViews {
	@Composable
	fun EndColumn(
		modifier: Modifier?,
		innerPadding: PaddingValues,
		list: ArrayList<ArticleDimens>,
		onClickItem: (String) -> Unit
	) {
		HomePageCatalog(modifier = null, item = null, onClickItem = onClickItem)
		// Each ArticleDimens becomes one section widget in list order, so an empty list leaves
		// only the catalog.
		list.forEach {
			HomePageWidget.sectionWidget(modifier = null, item = it)
		}
	}
	
	@Composable
	fun ExpandedHomePageView(
		modifier: Modifier,
		innerPadding: PaddingValues,
		onClickPrimaryTelescopeWidget: () -> Unit,
		onClickSearch: () -> Unit,
		onClickSettings: () -> Unit,
		onClickSettingsConfirmEmail: () -> Unit,
		onClickTurnOff: () -> Unit,
		isPrimaryActionEnabled: Boolean,
		isPrimaryActionVisible: Boolean,
		primaryStatus: Int,
		firstTitle: String,
		secondTitle: String,
		firstCount: Int,
		secondCount: Int,
		primaryActionTitleIfConnected: String,
		isConnected: Boolean,
		section: ArticleDimens?,
		list: ArrayList<ArticleDimens>,
		isOffline: Boolean,
		onClickItem: (String) -> Unit
	) {
		
		// Scaffold innerPadding is applied first, then 16dp horizontal margins, then the cutout
		// and navigation-bar insets on top, so content clears all of them.
		Row(
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top,
			modifier = Modifier
				.fillMaxSize()
				.padding(innerPadding)
				.padding(horizontal = 16.dp)
				.displayCutoutPadding()
				.navigationBarsPadding()
		) {
			// Weights 0.3 and 0.7 share the width left after padding; with 1000dp free this pane
			// gets 300dp and the other 700dp, and the 8dp end padding is taken from this pane's
			// share.
			Column(
				modifier = Modifier
					.weight(0.3f)
					.padding(end = 8.dp),
				verticalArrangement = Arrangement.spacedBy(24.dp),
				horizontalAlignment = Alignment.Start
			) {
				StartColumn(
					null,
					innerPadding,
					onClickPrimaryTelescopeWidget,
					onClickSearch,
					onClickSettings,
					onClickSettingsConfirmEmail,
					onClickTurnOff,
					isPrimaryActionEnabled,
					isPrimaryActionVisible,
					primaryStatus,
					firstTitle = firstTitle,
					secondTitle = secondTitle,
					firstCount,
					secondCount,
					primaryActionTitleIfConnected,
					isConnected = isConnected,
					section,
					isOffline = isOffline
				)
			}
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
				modifier = Modifier.weight(0.7f)
			) {
				// Width is clamped to 52–210dp and aspectRatio(1f) gives an equal height, so at
				// most a 210×210dp square; statusBarsPadding adds the top inset, and with no
				// content it only takes up space.
				Box(
					modifier = Modifier
						.statusBarsPadding()
						.widthIn(min = 52.dp, max = 210.dp)
						.aspectRatio(1f),
					contentAlignment = Alignment.BottomCenter
				) {
				}
				
				EnumLabels.addVerticalSpacer(50, Modifier)
				Column(
					verticalArrangement = Arrangement.spacedBy(32.dp),
					horizontalAlignment = Alignment.Start,
					modifier = Modifier
						.fillMaxWidth()
						.padding(horizontal = 16.dp)
				) {
					// EndColumn emits its widgets directly into this Column, so the catalog and
					// each section are spaced 32dp apart.
					EndColumn(
						modifier = null,
						innerPadding, list, onClickItem
					)
				}
				// Leaves 56dp of empty space below the last section.
				Spacer(modifier = Modifier.height(56.dp))
			}
		}
		
	}
	
	@Composable
	fun StartColumn(
		modifier: Modifier?,
		innerPadding: PaddingValues,
		onClickPrimaryTelescopeWidget: () -> Unit,
		onClickSearch: () -> Unit,
		onClickSettings: () -> Unit,
		onClickSettingsConfirmEmail: () -> Unit,
		onClickTurnOff: () -> Unit,
		isPrimaryActionEnabled: Boolean,
		isPrimaryActionVisible: Boolean,
		primaryStatus: Int,
		firstTitle: String,
		secondTitle: String,
		firstCount: Int,
		secondCount: Int,
		primaryActionTitleIfConnected: String,
		isConnected: Boolean,
		section: ArticleDimens?,
		isOffline: Boolean
	) {
		
		// Arguments are positional after modifier, so their order must match telescopeWidget's
		// parameter list.
		HomePageWidget.telescopeWidget(
			modifier = null,
			onClickPrimaryTelescopeWidget,
			onClickSearch,
			onClickSettings,
			onClickSettingsConfirmEmail,
			onClickTurnOff,
			isPrimaryActionEnabled,
			isPrimaryActionVisible,
			primaryStatus,
			firstTitle,
			secondTitle,
			firstCount,
			secondCount,
			primaryActionTitleIfConnected,
			isConnected,
			isOffline
		)
		
		// A null section skips the section widget, leaving only the telescope widget in this pane.
		if (section != null) {
			HomePageWidget.sectionWidget(modifier = null, item = section)
		}
	}
}
