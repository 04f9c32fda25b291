package menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/** The app's drop-down menus. */
object MenuComponents {
    /** A menu's rounded panel on the app's menu colour, its content clipped to it. */
    fun menuBackground(modifier: Modifier): Modifier =
        modifier.clip(RoundedCornerShape(12.dp)).background(AppColors.menuBackground)

    /** A drop-down menu on the app's surface colour, [offsetY] dp below its anchor. */
    @Composable
    fun AppDropdownMenu(
        expanded: Boolean,
        onDismiss: () -> Unit,
        modifier: Modifier?,
        offsetY: Int,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = modifier ?: Modifier,
            offset = DpOffset(0.dp, offsetY.dp),
            containerColor = AppColors.surface,
            content = content,
        )
    }
}

/** A section title inside a menu. */
@Composable
fun MenuSectionHeader(name: String) {
    Text(
        name,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = AppColors.textSecondary,
        style = UniTypography.textStyle(TextRole.BodyCaption),
    )
}

/** A menu entry: an optional icon ([iconRes] 0 for none), its name, and [suffix] at its end. */
@Composable
fun MenuItem(name: String, iconRes: Int, onClick: () -> Unit, suffix: @Composable () -> Unit) {
    DropdownMenuItem(
        text = { Text(name, color = AppColors.textPrimary) },
        onClick = onClick,
        leadingIcon = if (iconRes != 0) ({ Icon(painterResource(iconRes), null, Modifier.size(20.dp)) }) else null,
        trailingIcon = suffix,
    )
}

/** The mark of a menu entry that is one of several choices; [iconRes] 0 draws a radio button. */
@Composable
fun RadioButtonIndicator(selected: Boolean, iconRes: Int) {
    Row {
        if (iconRes != 0) {
            if (selected) Icon(painterResource(iconRes), null, Modifier.size(20.dp), tint = AppColors.highlight)
        } else {
            RadioButton(selected = selected, onClick = null)
        }
    }
}
