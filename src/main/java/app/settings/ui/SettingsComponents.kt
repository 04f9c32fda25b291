/*
 * Compose pieces for a settings screen that lists observations. observationItem draws one
 * clickable card: an optional animated selection box, an icon, a title and subtitle, and a
 * progress indicator. settingsMyTelescopeStorage turns the StatusViewModel's flows and LiveData
 * into Compose state and runs a one-time init effect. It then passes the collected values and the
 * navigation callbacks to ObservationViewModel inside ConfigurationReader.
 */
package app.settings.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import app.valrevik.StatusViewModel
import app.common.ConfigurationReader
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.widgets.LoadingIndicator
import app.widgets.circularProgressView

object SettingsComponents {
    /**
     * Reading State.value during composition makes the calling composable recompose when that
     * state changes.
     */
    fun isChecked(state: State<Boolean>): Boolean = state.value

	/**
	 * The whole card handles the click. visible decides whether the selection box appears at all,
	 * and selected decides whether it is ticked.
	 */
	@Composable
    fun observationItem(
        observationTypeIcon: Int,
        title: String,
        subtitle: String,
        progress: Float,
        modifier: Modifier,
        visible: Boolean,
        selected: Boolean,
        onClick: () -> Unit
    ){
		val colors = AppTheme.currentColorScheme
        Row(
            modifier = modifier
                .clickable { onClick() }
                .fillMaxWidth()
                .background(colors.cardBackground(), RoundedCornerShape(16.dp))
                .border(1.dp, colors.cardBorder(), RoundedCornerShape(16.dp))
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When visible becomes false, the box animates out and then takes no space in the row.
            AnimatedVisibility(visible = visible) {
					CheckedBox(selected, null)
			}
            Icon(
                painter = painterResource(observationTypeIcon),
                contentDescription = "observation type icon",
                    tint = colors.textPrimary()
                )
            // weight(1f) gives the text column whatever width the box, icon and indicator leave,
            // so the indicator stays at the end of the row.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
						text = title, color = colors.textPrimary(),
                    style = AppTypography.titleStyle,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
					text = subtitle, color = colors.textSecondary(),
                    style = AppTypography.subtitleStyle,
                    overflow = TextOverflow.Ellipsis
                )
            }
                // Only a progress of exactly 1 or 100 shows LoadingIndicator. Every other value is
                // multiplied by 360 before it is passed on, so 0.25 becomes 90 and 0.5 becomes
                // 180.
                if (progress == 1f || progress == 100f) { LoadingIndicator(show = true) } else circularProgressView(null, 0f, progress * 360)
        }
	}

    @Composable
fun settingsMyTelescopeStorage(
	viewModel: StatusViewModel,
	onBack: () -> Unit,
	navigateToUpload: () -> Unit,
	navigateToDeleteAll: () -> Unit
) {
	// These initial values show until each flow first emits: refreshing true, disconnected, an
	// empty list, and zero progress and charge.
	val isRefreshing by viewModel.isRefreshing.collectAsState(true)
	val isConnected by viewModel.isConnected.collectAsState(false)
	val itemList by viewModel.itemList.collectAsState(listOf())
	val progress by viewModel.progress.collectAsState(0)
	val chargePercent by viewModel.chargePercent.collectAsState(0)
	// These four come from LiveData, and each default applies until a value has been set.
	val messagesFlag by viewModel.messages.observeAsState(false)
	val titleLabel by viewModel.titleLabel.observeAsState("???")
	val canAlign by viewModel.canAlign.observeAsState(false)
	val alignChanged by viewModel.alignChanged.observeAsState(false)
	// collectAsState without an initial value is only available on StateFlow, which always has a
	// current value.
	val expanded by viewModel.expanded.collectAsState()
	val details by viewModel.details.collectAsState()

	// The constant key makes this run once when the screen enters composition and never restart on
	// recomposition. It sees only the expanded value from that first composition.
	LaunchedEffect(null) {
		SettingsStorageInit(viewModel, expanded)
	}

        // Each recomposition passes the latest collected values down.
        ConfigurationReader {
            ObservationViewModel(
		onTopBar = onBack,
                viewModel = viewModel,
                isRefreshing = isRefreshing,
                itemList = itemList,
                expanded = expanded,
                progress = progress,
                details = details,
                onUpload = navigateToUpload,
		onDeleteAll = navigateToDeleteAll,
                isConnected = isConnected,
                chargePercent = chargePercent
            )
        }
    }
}
