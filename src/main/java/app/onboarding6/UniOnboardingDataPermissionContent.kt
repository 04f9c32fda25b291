/*
 * Lays out the push fallback sheet as a padded column with a title, a hint and two full-width
 * buttons, spaced 16 dp apart. Both buttons first call store.dismissPushFallback. The primary
 * button then opens this app's details page in system settings.
 */
package app.onboarding6

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import onboarding2.OnboardingStore
import ui.buttons.ButtonDefault

/**
 * The push fallback sheet, shown once notifications were refused: it explains what they bring and
 * opens the app's system settings, where they can be turned on; either button closes the sheet.
 */
@Composable
fun UniOnboardingDataPermissionContent(store: OnboardingStore) {
    // The context is read here, during composition, because LocalContext cannot be read inside the
    // onClick lambda.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.onboarding_push_fallback_title),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.TitleH3),
        )
        Text(
            text = stringResource(R.string.onboarding_push_hint),
            color = AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodySecondary),
            textAlign = TextAlign.Start,
        )
        // Uri.fromParts with the "package" scheme and this app's package name selects this app's
        // details page. FLAG_ACTIVITY_NEW_TASK lets the launch succeed even when the context is
        // not an Activity.
        ButtonDefault(
            text = stringResource(R.string.onboarding_push_fallback_settings),
            onClick = {
                store.dismissPushFallback()
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
            modifier = Modifier.fillMaxWidth(),
        )
        // bordered marks this as the secondary choice; it only dismisses the sheet and leaves the
        // notification setting as it is.
        ButtonDefault(
            text = stringResource(R.string.onboarding_push_fallback_later),
            onClick = { store.dismissPushFallback() },
            modifier = Modifier.fillMaxWidth(),
            bordered = true,
        )
    }
}
