/*
 * Wraps baseSettingCardHeap so that the card and everything composed inside it use the ripple from
 * EvUtils.getDefaultButtonRipple. Every argument is forwarded unchanged. Callers must supply
 * title, checked, enabled and expanded, while the other parameters default to unset.
 */
package app.widgets

import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import app.ui.scaffold.EvUtils

@Composable
fun settingCard(
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
    title: String,
    badge: Int? = null,
    subtitle: String? = null,
    trailing: (UniSettingCardAction)? = null,
    onClick: (() -> Unit)? = null,
    checked: Boolean,
    weight: Float? = null,
    enabled: Boolean,
    expanded: Boolean,
) {
    // The provided ripple configuration reaches the content and trailing slots as well as the card
    // itself.
    CompositionLocalProvider(LocalRippleConfiguration provides EvUtils.getDefaultButtonRipple()) {
        baseSettingCardHeap(
            modifier = modifier,
            title = title,
            subtitle = subtitle,
            badge = badge,
            onClick = onClick,
            weight = weight,
            trailing = trailing,
            content = content,
            checked = checked,
            enabled = enabled,
            expanded = expanded,
        )
    }
}
