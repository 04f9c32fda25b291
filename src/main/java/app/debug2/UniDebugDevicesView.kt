/*
 * Builds a Compose debug screen with a fixed title bar over a column of headed, rounded cards
 * holding settings toggles, an optional startup command picker, status content and two groups of
 * action buttons. All values come in as parameters and every change leaves through a callback, so
 * the caller owns the state and must pass updated values back for the screen to change. The only
 * local state is whether the picker's dropdown is open. The helper composables share spacing,
 * sizes and colors from AppDimens and AppColors, which keeps the rows, icons and dividers lined
 * up.
 */
package app.debug2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.components.DebugDevicesContent
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.sheetVerticalScroll

/**
 * Debug panel for devices.
 */
@Composable
fun UniDebugDevicesView(
    instantTrigger: Boolean,
    onInstantTriggerChange: (Boolean) -> Unit,
    mockExisting: Boolean,
    onMockExistingChange: (Boolean) -> Unit,
    triggerOnStartup: Boolean,
    onStartupToggle: (Boolean) -> Unit,
    startupCommand: DeviceItem?,
    onStartupCommandChange: (DeviceItem) -> Unit,
    statusCode: Int,
    statusText: String,
    onAction: (Int) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer column paints the screen background across the full size, so the title bar and the
    // cards sit on one color.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppDimens.screenBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title bar is a sibling of the inner column, so the modifiers and padding applied
        // there below never reach it.
        TitleBar(onBack = onBack)

        // The horizontal padding comes after sheetVerticalScroll() in the chain, so it is applied
        // inside that modifier rather than around it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(sheetVerticalScroll())
                .padding(horizontal = AppDimens.screenHorizontalPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SectionHeader(title = "Settings")

            // Dividers go only between rows, so the card never ends with a trailing line.
            SectionCard {
                // Toggle rows
                ToggleRow(
                    icon = Icons.Default.Refresh,
                    title = "Instant Trigger",
                    subtitle = "Fire every 2 minutes",
                    checked = instantTrigger,
                    onCheckedChange = onInstantTriggerChange,
                )
                RowDivider()
                ToggleRow(
                    icon = Icons.Default.Person,
                    title = "Mock Existing phones",
                    subtitle = "Seed mock data on startup",
                    checked = mockExisting,
                    onCheckedChange = onMockExistingChange,
                )
                RowDivider()
                ToggleRow(
                    icon = Icons.Default.Refresh,
                    title = "Enable Test",
                    subtitle = "Start on launch",
                    checked = triggerOnStartup,
                    onCheckedChange = onStartupToggle,
                )
                // The divider sits inside this check with the picker, so a null startupCommand
                // drops both and leaves no stray separator under the last toggle.
                if (startupCommand != null) {
                    RowDivider()
                    CommandPickerRow(
                        item = startupCommand,
                        onChange = onStartupCommandChange,
                    )
                }
            }

            // Current State
            SectionHeader(title = "Current State")
            SectionCard {
                // statusCode and statusText are passed through unchanged; this screen does not
                // read them itself.
                DebugDevicesContent(statusCode = statusCode, statusText = statusText)
            }

            // Mock Events
            SectionHeader(title = "Mock Events")
            SectionCard {
                // Both action sections share the same onAction callback, and only the group
                // number, 0 here and 1 below, tells them apart.
                DebugActionButtons(onAction = onAction, group = 0)
            }

            // In-App Notifications
            SectionHeader(title = "In-App Notifications")
            SectionCard {
                DebugActionButtons(onAction = onAction, group = 1)
            }

            // The spacer leaves room after the last card so it does not end flush with the bottom
            // edge.
            Spacer(modifier = Modifier.height(AppDimens.bottomSpacerHeight))
        }
    }
}

@Composable
fun TitleBar(onBack: () -> Unit) {
    // The background is applied before the padding, so it spans the full width, including the 4dp
    // inset on each side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppDimens.titleBarHeight)
            .background(AppDimens.screenBackground)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        IconButton(onClick = onBack) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = AppColors.textPrimary,
            )
        }
        Text(
            text = "Devices",
            style = UniTypography.textStyle(TextRole.TitleH3),
            color = AppColors.textPrimary,
        )
    }
}

@Composable
fun SectionHeader(title: String) {
    // Kotlin's uppercase() is locale-independent, so headers read the same on every device locale.
    Text(
        text = title.uppercase(),
        modifier = Modifier.padding(
            start = 4.dp,
            top = AppDimens.sectionHeaderTopPadding,
            bottom = AppDimens.sectionHeaderBottomPadding,
        ),
        color = AppColors.textSecondary,
        style = UniTypography.textStyle(TextRole.BodyCaption),
        letterSpacing = 0.5.sp,
    )
}

@Composable
fun SectionCard(content: @Composable () -> Unit) {
    // The clip comes before the background so the fill follows the rounded corners; reversing them
    // would paint square corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppDimens.cardCornerRadius))
            .background(AppDimens.cardBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

@Composable
fun ToggleRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Icon, text column and switch sit in one row with shared padding, so every ToggleRow lines up
    // with the dividers computed in RowDivider.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppDimens.rowHorizontalPadding, vertical = AppDimens.rowVerticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative and has no content description, because the title text already
        // names the row for accessibility.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = AppColors.textPrimary,
            modifier = Modifier.size(AppDimens.iconSize),
        )
        Spacer(modifier = Modifier.width(AppDimens.iconSpacing))
        // weight(1f) gives the text all width left after the icon, spacers and switch, so long
        // titles wrap rather than push the switch off screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.BodyPrimary),
            )
            Text(
                text = subtitle,
                color = AppColors.textSecondary,
                style = UniTypography.textStyle(TextRole.BodyCaption),
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The Switch only reports taps through onCheckedChange; it flips only when the caller
        // passes a new checked value back in.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppColors.textPrimary,
                checkedTrackColor = AppDimens.switchCheckedTrack,
                uncheckedThumbColor = AppColors.textSecondary,
                uncheckedTrackColor = AppDimens.dividerColor,
            ),
        )
    }
}

@Composable
fun CommandPickerRow(
    item: DeviceItem,
    onChange: (DeviceItem) -> Unit,
) {
    // remember keeps the flag across recompositions, and it starts false each time the row enters
    // composition, so the menu is closed at first.
    var expanded by remember { mutableStateOf(false) }
    // clickable comes before padding, so taps anywhere in the padded row open the menu and the
    // ripple covers the whole row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { expanded = true }
            .padding(horizontal = AppDimens.rowHorizontalPadding, vertical = AppDimens.rowVerticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.List,
            contentDescription = null,
            tint = AppDimens.accentColor,
            modifier = Modifier.size(AppDimens.iconSize),
        )
        Spacer(modifier = Modifier.width(AppDimens.iconSpacing))
        Text(
            text = "Startup Command",
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.BodyPrimary),
        )
        // The weighted spacer takes the free width, pushing the current label to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = item.label,
            color = AppDimens.accentColor,
            style = UniTypography.textStyle(TextRole.BodyCaption),
        )
        // Dismissing by tapping outside or pressing back only closes the menu; onChange is not
        // called in that case.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Every DeviceItem entry is listed in declaration order, the current one included, so
            // picking it again still calls onChange with the same value.
            DeviceItem.entries.forEach { cmd ->
                DropdownMenuItem(
                    text = { Text(cmd.label) },
                    onClick = { expanded = false; onChange(cmd) },
                )
            }
        }
    }
}

@Composable
fun ActionRow(
    icon: ImageVector,
    label: String,
    color: Color = AppColors.textPrimary,
    onClick: () -> Unit,
) {
    // As in CommandPickerRow, clickable comes before padding so the whole padded row is the tap
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = AppDimens.rowHorizontalPadding, vertical = AppDimens.rowVerticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same color tints both the icon and the label, so passing a color recolors the whole
        // row at once.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = color,
            modifier = Modifier.size(AppDimens.iconSize),
        )
        Spacer(modifier = Modifier.width(AppDimens.iconSpacing))
        Text(
            text = label,
            color = color,
            style = UniTypography.textStyle(TextRole.BodyPrimary),
        )
    }
}

@Composable
fun RowDivider() {
    // The start inset equals row padding plus icon size plus icon spacing, so the line begins
    // where row text begins; for example, 16dp padding, a 24dp icon and 12dp spacing would start
    // it at 52dp, leaving the icon column clear.
    HorizontalDivider(
        modifier = Modifier.padding(start = AppDimens.rowHorizontalPadding + AppDimens.iconSize + AppDimens.iconSpacing),
        thickness = 0.5.dp,
        color = AppDimens.dividerColor,
    )
}
