/*
 * Renders one of four composable fragments chosen by kind: a science tab label, a device version
 * row, a change-email form or a choose-username form. The two constructors fill the same four
 * fields. The first puts a MutableState into extra and is used by kinds 0 and 1. The second puts a
 * view model into subject and a submit callback into extra, for kind 2 and every other value.
 * invoke casts subject and extra by kind, so a kind paired with the wrong constructor fails with a
 * ClassCastException when it is rendered.
 */
package app.firmware.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import app.account.ChangeEmailViewModel
import app.account2.UsernameViewModel
import app.device.store.VersionStore
import app.device.version.InstalledVersion
import app.device.version.ReportedVersion
import app.login.ChangeEmailFields
import app.login.UsernameChoiceFields
import app.science.ScienceTab
import app.settings.DeviceSettingsViewModel
import app.settings.ui.DeviceVersionRow
import app.system.SystemInfo
import app.ui.classic.ClassicTypography
import app.ui.classic.classicColors
import app.theme.TextRole
import app.ui.theme.UniColors
import app.theme.UniTypography
import org.koin.compose.koinInject
import androidx.compose.material.Text as MaterialText

// Shared composable content; kind selects which screen fragment is rendered.
class ComposeLambda {
	@JvmField val kind: Int
	@JvmField val subject: Any
	@JvmField val flag: Boolean
	/**
	 * Holds either a MutableState (first constructor) or a () -> Unit callback (second
	 * constructor); nothing checks which until invoke casts it.
	 */
	@JvmField val extra: Any

	constructor(subject: Any, flag: Boolean, state: MutableState<*>, kind: Int) {
		this.kind = kind
		this.subject = subject
		this.flag = flag
		this.extra = state
	}

	constructor(flag: Boolean, model: AndroidViewModel, onSubmit: () -> Unit, kind: Int) {
		this.kind = kind
		this.flag = flag
		this.subject = model
		this.extra = onSubmit
	}

	@Suppress("UNCHECKED_CAST")
	@Composable
	operator fun invoke() {
		when (kind) {
			0 -> {
				val tab = subject as ScienceTab
				val style = UniTypography.style(TextRole.BodySecondary)
				// Color precedence: the tab equal to the state's current value is highlighted
				// whatever flag is. Otherwise flag picks primary over secondary text, so a
				// non-selected tab with flag true gets primaryText.
				Text(
					tab.name,
					color = if ((extra as MutableState<ScienceTab>).value == tab) UniColors.highlight else if (flag) UniColors.primaryText else UniColors.secondaryText,
					style = style
				)
			}
			1 -> {
				val store = koinInject<VersionStore>()
				// The version map is collected as state, so this fragment recomposes when the
				// store emits; a missing "telescope" key gives null and leads to the fallback
				// below.
				val entry = store.versions.collectAsState().value["telescope"]
				// Only InstalledVersion and ReportedVersion entries carry a version here; an entry
				// of any other type counts as no version.
				val telescopeVersion: String? = if (entry is InstalledVersion) {
					entry.version
				} else if (entry is ReportedVersion) {
					entry.version
				} else {
					null
				}
				val viewModel = subject as DeviceSettingsViewModel
				val device = viewModel.device
				val deviceName = device?.displayName()
				var version: String? = null
				if (telescopeVersion == null) {
					// Without a reported telescope version, a connected device shows the app's version
					if (viewModel.isConnected) {
						// Example: an app version of major 2, minor 5, patch 1 becomes "2.5.1"; a
						// disconnected device with no telescope version leaves version null.
						val appVersion = SystemInfo.appVersion()
						version = "${appVersion.major}.${appVersion.minor}.${appVersion.patch}"
					}
				} else {
					version = telescopeVersion
				}
				val label = if (viewModel.isConnected) {
					// The label comes from one of two string resources, chosen by connection
					// state.
					stringResource(2131886588)
				} else {
					stringResource(2131886589)
				}
				val connected = viewModel.isConnected
				// The row is highlighted only when flag is true and the device is connected at the
				// same time.
				val highlighted = flag && connected
				// remember keeps one click lambda across recompositions; clicking sets the Boolean
				// state held in extra to true.
				val onClick = remember { { (extra as MutableState<Boolean>).value = true } }
				DeviceVersionRow(label, deviceName, connected, version, highlighted, onClick)
			}
			2 -> {
				Spacer(Modifier.height(8.dp))
				// Alpha animates toward 0 when flag is true and toward 1 otherwise, so the
				// headline fades rather than jumping.
				val modifier = Modifier.alpha(animateFloatAsState(if (flag) 0.0f else 1.0f).value)
				val style = ClassicTypography.headline
				MaterialText(
					"ID:login_change_my_email_title",
					modifier,
					color = classicColors().title,
					style = style
				)
				Spacer(Modifier.height(20.dp))
				// extra here is the submit callback passed to the second constructor.
				ChangeEmailFields(subject as ChangeEmailViewModel, extra as () -> Unit)
				Spacer(Modifier.height(144.dp))
			}
			else -> {
				// Same layout as kind 2, with username fields in place of the email fields.
				Spacer(Modifier.height(8.dp))
				val modifier = Modifier.alpha(animateFloatAsState(if (flag) 0.0f else 1.0f).value)
				val style = ClassicTypography.headline
				MaterialText(
					"ID:login_choose_username_title",
					modifier,
					color = classicColors().title,
					style = style
				)
				Spacer(Modifier.height(20.dp))
				UsernameChoiceFields(subject as UsernameViewModel, extra as () -> Unit)
				Spacer(Modifier.height(144.dp))
			}
		}
	}
}
