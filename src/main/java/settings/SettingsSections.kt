/*
 * Builds the settings screen: a close bar above a scrolling list of grouped rows, where most rows
 * open a sheet of their own. UniSettingsScreen collects auth state and the current user from
 * AccountRepository, takes DevicesStateStore from Koin, and passes click lambdas down into the
 * section composables. Those lambdas only raise Boolean flags held in UniSettingsScreen. After the
 * list, each raised flag composes its sheet, and that sheet's dismiss or close callback lowers the
 * flag again. InstrumentsSection also reads DevicesStateStore itself to list connected devices and
 * recent ones from the telescope history.
 */
package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.ActiveSheet
import app.actions.Content
import app.analytics.TrackScreen
import app.auth.AccountRepository
import app.auth.model.AccountState as AuthState
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.discovery.AnalyticsScreen
import app.settings.components.BootloaderMigrationStep
import app.settings.components.SectionContainer
import app.settings.components.SectionHeader
import app.settings.components.UniSettingsCell
import app.settings.components.UniSettingsUserCard
import app.settings3.UniDeviceSettingsScreen
import app.storage3.DeviceCategory
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.sheetVerticalScroll
import ui.buttons.ButtonClose
import app.media.util.AppUtils.Companion.resolvedDisplayName
import account.ui.UniAuthAccountScreen
import account.ui.UniAuthForgotPasswordScreen
import account.ui.UniAuthSignInScreen
import app.assistance.ApplicationPreferencesScreen
import app.assistance.PrivacyPolicyScreen
import app.assistance.TermsOfUseScreen
import app.assistance.UniAssistanceScreen
import app.assistance.UniLicensesScreen
import com.fentavel.valrevik.v5.uniModules.uniAuthentication.ui.screens.UniAuthEmailScreen
import device.UniDevice
import device.DeviceType
import java.text.DateFormat
import java.util.Date
import org.koin.compose.koinInject
import ui.components.SheetDragIndicator
import ui.components.UniAdaptiveSheet
import ui.components.DefaultStyle

// region Instruments

@Composable
fun InstrumentsSection(
	onAddInstrument: () -> Unit,
	onOpenDevice: (UniDevice) -> Unit
) {
	// Injected here as well as in UniSettingsScreen, so the section lists devices without the
	// caller passing them in.
	val stateStore = koinInject<DevicesStateStore>()
	// Collected as Compose state, so a change in the connected list recomposes the section and
	// recomputes connectedKeys and, through it, recentDevices.
	val connected by stateStore.connectedDevicesFlow.collectAsState()
	// remember without keys reads the telescope history only once while this section stays in
	// composition, so later additions to the history are not picked up until the section is
	// recreated.
	val historyDevices = remember { stateStore.deviceHistory.getDevices(DeviceCategory.TELESCOPE) }

	// Set true by the "more" row and never set back to false here, so once expanded the recent
	// list stays expanded while this state is remembered.
	var showAllRecent by remember { mutableStateOf(false) }
	// Connected devices are matched to history by firmwareBuild. mapNotNull drops connected
	// devices whose firmwareBuild is null, so such a device never hides a history entry.
	val connectedKeys = remember(connected) {
		connected.mapNotNull { it.firmwareBuild }.toSet()
	}
	// Previously connected devices that are not connected right now
	val recentDevices = remember(historyDevices, connectedKeys) {
		// History entries with a null firmwareBuild are left out entirely. Two entries that share
		// one firmwareBuild both stay in the list.
		val filtered = historyDevices.filter { d ->
			d.firmwareBuild != null &&
			!connectedKeys.contains(d.firmwareBuild)
		}
		// Newest telescopeJob comes first. compareByDescending ranks null values as smallest, so
		// entries without a telescopeJob sink to the bottom.
		filtered.sortedWith(
			compareByDescending<UniDevice> { it.telescopeJob }
		)
	}
	// While collapsed, at most three recent rows show. With 5 recent devices, visibleRecent holds
	// the first 3 and collapsedCount is 2. With 3 or fewer, all of them show and collapsedCount is
	// 0, which hides the "more" row.
	val visibleRecent = if (showAllRecent || recentDevices.size <= 3)
		recentDevices
	else
		recentDevices.take(3)
	val collapsedCount = if (!showAllRecent && recentDevices.size > 3)
		recentDevices.size - 3
	else 0

	Column {
		SectionHeader(title = stringResource(2131888562))

		Column(
			modifier = Modifier
				.fillMaxWidth()
				.clip(RoundedCornerShape(12.dp))
				.background(AppColors.card)
		) {
			// Rows shown so far, used to place the dividers
			var rowCount = 0
			// Connected devices come first, in the order the flow gives them, each with a fixed
			// trailing label and a success tone.
			connected.forEach { device ->
				if (rowCount > 0) HorizontalDivider(color = AppColors.background)
				// Telescopes show their model as the subtitle, and other device types show their
				// name.
				UniSettingsCell(
					title         = resolvedDisplayName(device),
					onClick       = { onOpenDevice(device) },
					device        = device,
					subtitle      = if (device.type == DeviceType.TELESCOPE) device.model
									else device.name,
					trailing      = stringResource(2131888466),
					tone          = BootloaderMigrationStep.Success
				)
				rowCount++
			}

			// ── Recent devices section ────────────────────────────────────────────
			visibleRecent.forEach { d ->
				if (rowCount > 0) HorizontalDivider(color = AppColors.background)
				// For a telescope, telescopeJob is turned into epoch milliseconds and formatted as
				// a medium date in the default locale. With no telescopeJob the cell gets a null
				// subtitle. Other types show their name.
				val subtitle = if (d.type == DeviceType.TELESCOPE) {
					val lastConnection = d.telescopeJob
					if (lastConnection == null) null
					else stringResource(
						2131888467,
						DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(lastConnection.toEpochMilliseconds()))
					)
				} else d.name
				UniSettingsCell(
					title    = resolvedDisplayName(d),
					onClick  = { onOpenDevice(d) },
					device   = d,
					subtitle = subtitle
				)
				rowCount++
			}
			// This needs no rowCount check: collapsedCount > 0 means three recent rows were drawn
			// above, so a divider always belongs here.
			if (collapsedCount > 0) {
				HorizontalDivider(color = AppColors.background)
				// Tapping this row expands the list in place instead of opening a sheet. The
				// hidden count is passed as the string resource's argument.
				UniSettingsCell(
					title       = stringResource(2131888470, collapsedCount),
					onClick     = { showAllRecent = true },
					showChevron = false
				)
				rowCount++
			}
			// The add row is always shown last, even with no devices, and in that case it gets no
			// divider above it.
			if (rowCount > 0) HorizontalDivider(color = AppColors.background)
			UniSettingsCell(
				title   = stringResource(2131886140),
				onClick = onAddInstrument,
				iconRes = 2131231257
			)
		}
	}
}

// endregion

// region Observation

@Composable
fun ObservationSection(
	onObserver:    () -> Unit,
	onLocations:   () -> Unit,
	onTimezone:    () -> Unit,
	onCatalog:     () -> Unit,
	onSpectrogram: () -> Unit,
	onVideoGallery: () -> Unit
) {
	// Rows appear in the order of the calls below, not the parameter order: spectrogram and video
	// gallery come before timezone and catalog.
	Column {
		SectionHeader(title = stringResource(2131888564))
		// SectionContainer wraps the rows, and dividers go only between rows, never after the last
		// one.
		SectionContainer {
			UniSettingsCell(title = stringResource(R.string.settings_observer), onClick = onObserver)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(title = stringResource(R.string.settings_locations), onClick = onLocations)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(title = stringResource(R.string.settings_spectrogram), onClick = onSpectrogram)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(title = stringResource(R.string.settings_video_gallery), onClick = onVideoGallery)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(title = stringResource(R.string.settings_timezone), onClick = onTimezone)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(title = stringResource(R.string.settings_catalog), onClick = onCatalog)
		}
	}
}

// endregion

// region Preferences

@Composable
fun PreferencesSection(
	onOpenApp: () -> Unit,
	onOpenTheme: () -> Unit,
	onOpenFilePublicity: () -> Unit
) {
	Column {
		SectionHeader(title = stringResource(2131888565))
		// Each row forwards its click unchanged to the matching callback, the same as in the other
		// fixed sections.
		SectionContainer {
			UniSettingsCell(title = stringResource(R.string.settings_app), onClick = onOpenApp)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(title = stringResource(R.string.settings_theme), onClick = onOpenTheme)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(title = stringResource(R.string.settings_file_publicity), onClick = onOpenFilePublicity)
		}
	}
}

// endregion

// region Assistance

@Composable
fun AssistanceSection(
	onInfoTech: () -> Unit
) {
	Column {
		SectionHeader(title = stringResource(2131888560))
		// A single row, so no divider is drawn.
		SectionContainer {
			UniSettingsCell(title = stringResource(R.string.settings_info_tech), onClick = onInfoTech)
		}
	}
}

// endregion

// region Legal

@Composable
fun LegalSection(
	onPrivacyPolicy:   () -> Unit,
	onTermsOfService:  () -> Unit,
	onLicenses:        () -> Unit
) {
	Column {
		SectionHeader(title = stringResource(2131888563))
		SectionContainer {
			UniSettingsCell(title = stringResource(R.string.settings_privacy_policy), onClick = onPrivacyPolicy)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(title = stringResource(R.string.settings_terms_of_service), onClick = onTermsOfService)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(title = stringResource(R.string.settings_open_source_licenses), onClick = onLicenses)
		}
	}
}

// endregion

// region Root

@Composable
fun SettingsNavigationBar(onClose: () -> Unit) {
	// The bar has a fixed height of 56dp. The title is aligned to the Box center on its own, so it
	// stays centered whatever the width of the close button at the start.
	Box(
		modifier = Modifier
			.fillMaxWidth()
			.height(56.dp)
			.background(AppColors.background)
	) {
		ButtonClose(
			onClose,
			Modifier.align(Alignment.CenterStart).padding(start = 12.dp)
		)
		Text(
			text = stringResource(2131888699),
			modifier = Modifier.align(Alignment.Center),
			color = AppColors.textPrimary,
			style = UniTypography.textStyle(TextRole.TitleH3)
		)
	}
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniSettingsScreen(onClose: () -> Unit) {
	// Logs every time this function body runs, which in Compose means on every recomposition of
	// the screen.
	AppLogger.debug("UniSettingsScreen: recomposition", LogCategory.AppComposeRender)
	val accountRepository = koinInject<AccountRepository>()
	val devicesStore = koinInject<DevicesStateStore>()
	val authState by accountRepository.authState.collectAsState()
	val currentUser by accountRepository.currentUser.collectAsState()
	// For the four states named here, exactly one of these flags is true. For any other authState
	// both are false, and no user card is shown.
	val isLoggedOut = authState == AuthState.NotAuthenticated || authState == AuthState.Anonymous
	val isLoggedIn = authState == AuthState.Authenticated || authState == AuthState.WaitingConfirmation

	// There is one flag per sheet. Each is set true only by a row click and set false by that
	// sheet's dismiss or close callback.
	var showAccountSheet by remember { mutableStateOf(false) }
	var showSignIn by remember { mutableStateOf(false) }
	var showSignUp by remember { mutableStateOf(false) }
	var showPasswordReset by remember { mutableStateOf(false) }
	var showAccount by remember { mutableStateOf(false) }
	var showAddInstrument by remember { mutableStateOf(false) }
	var showObserver by remember { mutableStateOf(false) }
	var showPrivacyPolicy by remember { mutableStateOf(false) }
	var showTermsOfService by remember { mutableStateOf(false) }
	var showLicenses by remember { mutableStateOf(false) }
	var showAppPreferences by remember { mutableStateOf(false) }
	var showTheme by remember { mutableStateOf(false) }
	var showFilePublicity by remember { mutableStateOf(false) }
	var showTimezone by remember { mutableStateOf(false) }
	var showInfoTech by remember { mutableStateOf(false) }
	var showLocations by remember { mutableStateOf(false) }
	var showCatalog by remember { mutableStateOf(false) }
	var showSpectrogram by remember { mutableStateOf(false) }
	var showVideoGallery by remember { mutableStateOf(false) }
	// instrument and showInstrumentDetails are set together in onOpenDevice. instrument stays null
	// until a device row is tapped.
	var showInstrumentDetails by remember { mutableStateOf(false) }
	var instrument by remember { mutableStateOf<UniDevice?>(null) }

	TrackScreen(AnalyticsScreen.SETTINGS)

	Column(
		modifier = Modifier.fillMaxSize().background(AppColors.background)
	) {
		SheetDragIndicator()
		SettingsNavigationBar(onClose)
		// weight(1f) gives the scrolling list the height left over after the drag indicator and
		// the 56dp bar.
		Column(
			modifier = Modifier
				.fillMaxSize()
				.weight(1f)
				.then(sheetVerticalScroll())
				.padding(horizontal = 16.dp)
				.padding(top = 16.dp, bottom = 40.dp),
			verticalArrangement = Arrangement.spacedBy(24.dp)
		) {
			// Logged-out users open the chooser sheet for sign-in, sign-up or reset. Logged-in
			// users see their email, which is null whenever currentUser is, and open the account
			// sheet.
			if (isLoggedOut) {
				UniSettingsUserCard(false, onClick = { showAccountSheet = true })
			} else if (isLoggedIn) {
				UniSettingsUserCard(true, currentUser?.email, onClick = { showAccount = true })
			}
			// Opening a device first selects it in DevicesStateStore, then stores it locally and
			// raises the details flag. The details sheet later compares against that selection.
			InstrumentsSection(
				onAddInstrument = { showAddInstrument = true },
				onOpenDevice    = { device ->
					devicesStore.selectDevice(device)
					instrument = device
					showInstrumentDetails = true
				}
			)
			ObservationSection(
				onObserver       = { showObserver = true },
				onLocations      = { showLocations = true },
				onTimezone       = { showTimezone = true },
				onCatalog        = { showCatalog = true },
				onSpectrogram    = { showSpectrogram = true },
				onVideoGallery   = { showVideoGallery = true }
			)
			PreferencesSection(
				onOpenApp = { showAppPreferences = true },
				onOpenTheme = { showTheme = true },
				onOpenFilePublicity = { showFilePublicity = true }
			)
			AssistanceSection(
				onInfoTech = { showInfoTech = true }
			)
			LegalSection(
				onPrivacyPolicy  = { showPrivacyPolicy = true },
				onTermsOfService = { showTermsOfService = true },
				onLicenses       = { showLicenses = true }
			)
		}
	}
	// Each chooser option lowers showAccountSheet before raising its own flag, so the chooser is
	// never composed together with the sheet it opens.
	if (showAccountSheet) {
		// skipPartiallyExpanded opens the sheet fully, with no stop at half height.
		val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
		ModalBottomSheet(
			onDismissRequest = { showAccountSheet = false },
			sheetState = sheetState,
			containerColor = AppColors.surface,
			dragHandle = { SheetDragIndicator() },
		) {
			UniSettingsCell(
				title = stringResource(R.string.settings_sign_in),
				onClick = {
					showAccountSheet = false
					showSignIn = true
				}
			)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(
				title = stringResource(R.string.settings_sign_up),
				onClick = {
					showAccountSheet = false
					showSignUp = true
				}
			)
			HorizontalDivider(color = AppColors.background)
			UniSettingsCell(
				title = stringResource(R.string.settings_password_reset),
				onClick = {
					showAccountSheet = false
					showPasswordReset = true
				}
			)
		}
	}
	// All adaptive sheets share this style. Only Locations and Spectrogram add their own container
	// color.
	val sheetStyle = DefaultStyle
	// onForgotPassword raises showPasswordReset without clearing showSignIn. Both sheets are then
	// composed, and the sign-in sheet remains after the reset sheet closes.
	if (showSignIn) {
		UniAdaptiveSheet({ showSignIn = false }, true, sheetStyle) {
			UniAuthSignInScreen(
				onSuccess = { showSignIn = false },
				onClose = { showSignIn = false },
				onForgotPassword = { showPasswordReset = true }
			)
		}
	}
	if (showSignUp) {
		UniAdaptiveSheet({ showSignUp = false }, true, sheetStyle) {
			UniAuthEmailScreen(onSuccess = { showSignUp = false }, onClose = { showSignUp = false })
		}
	}
	if (showPasswordReset) {
		UniAdaptiveSheet({ showPasswordReset = false }, true, sheetStyle) {
			UniAuthForgotPasswordScreen(onClose = { showPasswordReset = false })
		}
	}
	if (showAccount) {
		UniAdaptiveSheet({ showAccount = false }, true, sheetStyle) {
			UniAuthAccountScreen(onClose = { showAccount = false })
		}
	}
	// selectedDevice is read inside the sheet. When its id equals the tapped instrument's id, the
	// shared device-settings content is shown; otherwise UniDeviceSettingsScreen receives the
	// tapped device. If both are null, the ids compare equal and the shared content is shown.
	if (showInstrumentDetails) {
		UniAdaptiveSheet({ showInstrumentDetails = false }, true, sheetStyle) {
			// A remembered device that isn't connected doesn't become the active one: its own settings show, read-only.
			if (instrument?.id == devicesStore.selectedDevice.collectAsState().value?.id) Content(ActiveSheet.DeviceSettings, onDismiss = { showInstrumentDetails = false })
			else UniDeviceSettingsScreen(instrument, onDismiss = { showInstrumentDetails = false })
		}
	}
	// Adding a device reuses the shared ActiveSheet content rather than a screen specific to
	// settings.
	if (showAddInstrument) {
		UniAdaptiveSheet({ showAddInstrument = false }, true, sheetStyle) {
			Content(ActiveSheet.AddDevice, onDismiss = { showAddInstrument = false })
		}
	}
	if (showObserver) {
		UniAdaptiveSheet({ showObserver = false }, true, sheetStyle) {
			ObserverScreen(onClose = { showObserver = false })
		}
	}
	if (showPrivacyPolicy) {
		UniAdaptiveSheet({ showPrivacyPolicy = false }, true, sheetStyle) {
			PrivacyPolicyScreen(onClose = { showPrivacyPolicy = false })
		}
	}
	if (showTermsOfService) {
		UniAdaptiveSheet({ showTermsOfService = false }, true, sheetStyle) {
			TermsOfUseScreen(onClose = { showTermsOfService = false })
		}
	}
	if (showLicenses) {
		UniAdaptiveSheet({ showLicenses = false }, true, sheetStyle) {
			UniLicensesScreen(onClose = { showLicenses = false })
		}
	}
	if (showAppPreferences) {
		UniAdaptiveSheet({ showAppPreferences = false }, true, sheetStyle) {
			ApplicationPreferencesScreen(onClose = { showAppPreferences = false })
		}
	}
	if (showTheme) {
		UniAdaptiveSheet({ showTheme = false }, true, sheetStyle) {
			ThemeScreen(onClose = { showTheme = false })
		}
	}
	if (showFilePublicity) {
		UniAdaptiveSheet({ showFilePublicity = false }, true, sheetStyle) {
			FilePublicityScreen(onClose = { showFilePublicity = false })
		}
	}
	if (showVideoGallery) {
		UniAdaptiveSheet({ showVideoGallery = false }, true, sheetStyle) {
			VideoGalleryScreen(onClose = { showVideoGallery = false })
		}
	}
	if (showTimezone) {
		UniAdaptiveSheet({ showTimezone = false }, true, sheetStyle) {
			TimezoneScreen(onClose = { showTimezone = false })
		}
	}
	if (showInfoTech) {
		UniAdaptiveSheet({ showInfoTech = false }, true, sheetStyle) {
			UniAssistanceScreen(onClose = { showInfoTech = false })
		}
	}
	// The catalog row opens settingsScreen, which closes through onBack instead of onClose.
	if (showCatalog) {
		UniAdaptiveSheet({ showCatalog = false }, true, sheetStyle) {
			settingsScreen(onBack = { showCatalog = false })
		}
	}
	// Only this sheet passes fillMaxHeight = true, and it also uses the background color for its
	// container.
	if (showLocations) {
		UniAdaptiveSheet(
			{ showLocations = false },
			true,
			sheetStyle,
			containerColor = AppColors.background,
			fillMaxHeight = true
		) {
			LocationsScreen(onClose = { showLocations = false })
		}
	}
	// Uses the background container color like Locations, but keeps the default height.
	if (showSpectrogram) {
		UniAdaptiveSheet(
			{ showSpectrogram = false },
			true,
			sheetStyle,
			containerColor = AppColors.background
		) {
			SpectrogramScreen(onClose = { showSpectrogram = false })
		}
	}
}

// endregion
