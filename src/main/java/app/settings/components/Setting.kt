package app.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.util2.AppUtils
import app.widgets.UniSwitch

/**
 * One settings row: [title], an optional [description] under it and the [action] at its end; with
 * [onclick] the whole row is tappable, and [separator] draws a divider under it.
 */
@Composable
fun Setting(
    title: String,
    description: String?,
    onclick: (() -> Unit)? = null,
    separator: Boolean,
    action: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .then(if (onclick != null) Modifier.clickable(onClick = onclick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, style = UniTypography.textStyle(TextRole.BodyPrimary), color = AppColors.textPrimary)
            if (description != null) {
                Text(description, style = UniTypography.textStyle(TextRole.BodyCaption), color = AppColors.textSecondary)
            }
        }
        action()
    }
    if (separator) SettingCellDivider.Divider(SettingDividerLinePadding.Inset())
}

/** How far a settings divider is indented from the row's start. */
sealed class SettingDividerLinePadding(val start: Dp) {
    class Inset : SettingDividerLinePadding(16.dp)
}

object SettingCellDivider {
    @Composable
    fun Divider(padding: SettingDividerLinePadding) {
        HorizontalDivider(modifier = Modifier.padding(start = padding.start), color = AppColors.divider)
    }
}

/** The icons at the end of settings rows. */
object SettingIcons {
    @Composable
    fun DownloadIcon(tint: Color, modifier: Modifier) = Icon(painterResource(R.drawable.ic_downloading), contentDescription = null, modifier = modifier, tint = tint)

    @Composable
    fun DeleteIcon(tint: Color, modifier: Modifier) = Icon(painterResource(R.drawable.ic_delete), contentDescription = null, modifier = modifier, tint = tint)
}

/** The switch of a settings row. */
@Composable
fun Toggle(checked: Boolean, onCheckChange: (Boolean) -> Unit, modifier: Modifier) =
    UniSwitch(modifier = modifier, checked = checked, onCheckedChange = onCheckChange)

/** This many bytes as a size to read, e.g. 1,572,864 as "1.5 MB". */
fun Long.humanReadableBytes(): String = AppUtils.formatBytes(this)
