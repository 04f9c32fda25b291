/*
 * Builds the settings screen and its row and status-dot helpers. SettingsPage stacks a header, a
 * location card, an account card and bottom buttons inside a full-size box that is inset from the
 * system bars, all wrapped by EvUtils.ConfigurationReader. Navigation is not handled here: every
 * callback SettingsPage receives is forwarded unchanged to ManageAccountCard. One view model
 * instance from AppContext is shared by the account card and the bottom buttons.
 */
package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.settings.data.SettingsViewModel
import app.ui.scaffold.EvUtils
import app.ui.theme.UniTheme
import app.ui.theme.summaryStyle
import app.ui.theme.titleStyle
import com.fentavel.valrevik.ValreVikApplication
import mivelor.AppContext
import modifiers.roundedBackground

/**
 * Draws a rounded card with a title, a summary and a status dot, and places an optional subtitle
 * under the card rather than inside it.
 */
@Composable
fun ConfigurationRow(
  title: String,
  summary: String,
  subtitle: String?,
  status: Boolean?,
) {
  // The column holds a second child only when subtitle is non-null, so the 4 dp gap only ever
  // separates the card from the subtitle.
  Column(
    verticalArrangement = Arrangement.spacedBy(if (subtitle != null) 4.dp else 0.dp),
    horizontalAlignment = Alignment.Start,
    modifier = Modifier.Companion.fillMaxWidth(),
  ) {
    // The padding is chained after roundedBackground, so the 16 dp inset sits inside the rounded
    // card and the whole card area stays coloured.
    Row(
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.SpaceBetween,
      modifier =
        roundedBackground(
          12,
          UniTheme.currentColorScheme.cardBackground,
          Modifier.Companion.fillMaxWidth(),
        ).padding(16.dp),
    ) {
      // With weight(1f), the text column takes all width left after the dot. Long titles then wrap
      // instead of pushing the indicator off the row.
      Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        modifier = Modifier.Companion.weight(1f),
      ) {
        Text(
          text = title,
          color = UniTheme.currentColorScheme.textPrimary,
          style = titleStyle,
        )
        Text(
          text = summary,
          color = UniTheme.currentColorScheme.textSecondary,
          style = summaryStyle,
        )
      }

      StatusIndicator(status)
    }
    if (subtitle != null) {
      // The horizontal 16 dp padding matches the card's inner padding, so the subtitle lines up
      // with the title text above it.
      Text(
        text = subtitle,
        modifier =
          Modifier.Companion.padding(
            horizontal = 16.dp,
          ),
        color = UniTheme.currentColorScheme.textSecondary,
        style = summaryStyle,
      )
    }
  }
}

@Composable
fun SettingsPage(
  onBack: () -> Unit,
  navigateToMyValreVik: () -> Unit,
  navigateToMyAccount: () -> Unit,
  navigateToObservation: () -> Unit,
  navigateToSkyWindow: () -> Unit,
  navigateToSpecialMenu: () -> Unit,
  navigateToLicences: () -> Unit,
  navigateToTOU: () -> Unit,
  navigateToPrivacyPolicy: () -> Unit,
  navigateToNotifications: () -> Unit,
  navigateToLab: () -> Unit,
  navigateToIxraNixDownloader: () -> Unit,
  openStats: () -> Unit,
) {
  val context = ValreVikApplication.instance
  // The same instance goes to ManageAccountCard and BottomButtons, so both sections read and act
  // on one shared state.
  val viewModel: SettingsViewModel = AppContext.get().settingsViewModel()

  // Because the key is a constant, the coroutine runs once when SettingsPage enters composition.
  // It is not restarted on recomposition and is cancelled when the page leaves.
  LaunchedEffect(null) {
    SettingsViewSettingsCoroutine().show()
  }

  // remember keeps the initial value of 0 across recompositions, and that value is passed to
  // HeaderSection as counter.
  var counter = remember { 0 }

  EvUtils.ConfigurationReader(
    content = {
      Box(
        modifier =
          Modifier.Companion
            .fillMaxSize()
            .background(UniTheme.current.background)
            .windowInsetsPadding(WindowInsets.Companion.systemBars),
      ) {
        Column(Modifier.Companion.fillMaxSize()) {
          // Header
          HeaderSection(onBack = onBack, counter = counter)

          EasePage {
            Column {
              // Location Section
              LocationCard()

              Spacer(modifier = Modifier.Companion.height(16.dp))

              // Manage account
              ManageAccountCard(
                viewModel = viewModel,
                navigateToMyValreVik = navigateToMyValreVik,
                navigateToMyAccount = navigateToMyAccount,
                navigateToObservation = navigateToObservation,
                navigateToSkyWindow = navigateToSkyWindow,
                navigateToSpecialMenu = navigateToSpecialMenu,
                navigateToLicences = navigateToLicences,
                navigateToTOU = navigateToTOU,
                navigateToPrivacyPolicy = navigateToPrivacyPolicy,
                navigateToNotifications = navigateToNotifications,
                navigateToLab = navigateToLab,
                navigateToIxraNixDownloader = navigateToIxraNixDownloader,
                openStats = openStats,
              )

              Spacer(modifier = Modifier.Companion.height(16.dp))

              // Bottom Buttons
              BottomButtons(viewModel = viewModel)

              // Bottom spacer
              Spacer(modifier = Modifier.Companion.height(32.dp))
            }
          }
        }
      }
    },
  )
}

/**
 * Encodes a tri-state flag as a small coloured dot.
 */
@Composable
fun StatusIndicator(status: Boolean?) {
  // Example: true gives a green dot and false a red one, while null falls back to the theme's
  // secondary text colour as a neutral state.
  val color =
    when (status) {
      true -> androidx.compose.ui.graphics.Color.Green
      false -> androidx.compose.ui.graphics.Color.Red
      null -> UniTheme.currentColorScheme.textSecondary
    }

  // The dot is an 8 dp square clipped by CircleShape, so it renders as a circle.
  Box(
    modifier =
      Modifier.Companion
        .size(8.dp)
        .background(color, androidx.compose.foundation.shape.CircleShape),
  )
}
