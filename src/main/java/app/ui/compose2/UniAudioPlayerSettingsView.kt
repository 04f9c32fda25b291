package app.ui.compose2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.tour2.ArticleAudioPlayer
import org.koin.compose.koinInject
import res.R
import java.util.Locale

/**
 * The guided tour's audio settings, in the sheet of the tour's settings button: narration on or off,
 * and the language it plays in (the article's own when none is picked). [showSettings] closes it.
 */
@Composable
fun UniAudioPlayerSettingsView(showSettings: () -> Unit) {
    val player: ArticleAudioPlayer = koinInject()
    val enabled by player.audioEnabled.collectAsState()
    val language by player.preferredLanguage.collectAsState()
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.uni_audio_settings_title), color = AppColors.textPrimary)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.uni_audio_settings_narration), Modifier.weight(1f), color = AppColors.textPrimary)
            Switch(checked = enabled, onCheckedChange = player::setAudioEnabled)
        }
        Text(stringResource(R.string.uni_audio_settings_language), color = AppColors.textSecondary)
        for (code in listOf("en", "fr", "ja", "de")) {
            val locale = Locale(code)
            Row(Modifier.fillMaxWidth().clickable { player.setPreferredLanguage(code) }, verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = language == code, onClick = { player.setPreferredLanguage(code) })
                Text(locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }, color = AppColors.textPrimary)
            }
        }
        TextButton(onClick = showSettings) { Text(stringResource(android.R.string.ok)) }
    }
}
