/*
 * Shows the direct-download setting as a top bar, a help text and a single switch, with a restart
 * notice below it while the switch is on. Turning the switch on runs the suspending onEnable check
 * in a coroutine, shows a spinner and locks the switch until it answers, and leaves the switch on
 * only if it returns true. Turning it off updates the switch at once and fires onDisable without
 * waiting. The checked and busy flags live only in this composable's remembered state, so they
 * start false each time the screen enters composition.
 */
package app.settings3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import kotlinx.coroutines.launch
import ui.components.SheetDragIndicator
import ui.components.UniTopBar

/**
 * Settings screen with a switch for direct download.
 *
 * @param onEnable Callback executed when the switch is enabled (and verified).
 * @param onDisable Callback executed when the switch is disabled.
 * @param onBack Action to execute when back navigation is triggered.
 */
@Composable
fun UniDirectDownloadScreen(
    onEnable: suspend () -> Boolean,
    onDisable: suspend () -> Unit,
    onBack: () -> Unit
) {
    // Kept for reading the restart notice string inside the AnimatedVisibility content.
    val context = LocalContext.current
    // Not read from any stored setting; only the switch callbacks change it.
    var isChecked by remember { mutableStateOf(false) }
    // True from the start of an enable attempt until onEnable returns; it shows the spinner,
    // disables the switch and makes the callback ignore input.
    var isBusy by remember { mutableStateOf(false) }
    // Coroutines launched here are cancelled when this screen leaves composition, which also
    // cancels a pending onEnable or onDisable.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize().background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetDragIndicator()
        // The back arrow only calls onBack; it does not wait for or cancel a running enable
        // attempt.
        UniTopBar.topBar(
            title = stringResource(R.string.settings_item_direct_download),
            leadingContent = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppColors.textSecondary)
                }
            }
        )


        // Content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Description
            Text(
                text = stringResource(R.string.settings_item_direct_download_help),
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textSecondary
            )
            Spacer(Modifier.height(24.dp))

            // Switch Setting Item
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppColors.surface)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 makes the label take the leftover width, pushing the spinner and switch
                // to the end of the row.
                Text(
                    text = stringResource(R.string.settings_item_direct_download),
                    style = UniTypography.textStyle(TextRole.BodyPrimary),
                    color = AppColors.textPrimary,
                    modifier = Modifier.weight(1f)
                )
                
                // Drawn just left of the switch, and only during an enable attempt.
                if (isBusy) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp).padding(end = 8.dp),
                        color = AppColors.primary,
                        strokeWidth = 2.dp
                    )
                }

                // The switch never flips itself; its position follows isChecked, so on enabling it
                // stays off until onEnable reports success.
                Switch(
                    checked = isChecked,
                    onCheckedChange = { checked ->
                        if (isBusy) return@Switch // Prevent multiple clicks while busy

                        if (checked) {
                            // Enabling
                            isBusy = true
                            // The switch state is set only after the suspending check returns, so
                            // a false result leaves it off.
                            scope.launch {
                                val success = onEnable()
                                if (success) {
                                    isChecked =true
                                } else {
                                    isChecked = false
                                }
                                // Reached only when onEnable returns normally; it unlocks the
                                // switch again.
                                isBusy = false
                            }
                        } else {
                            // Disabling
                           isChecked=false
                            // Unlike enabling, this neither sets isBusy nor waits, so the switch
                            // is usable again while onDisable may still be running.
                            scope.launch { onDisable() }
                        }
                    },
                    enabled = !isBusy,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = AppColors.onPrimary,
                        checkedTrackColor = AppColors.primary,
                        uncheckedThumbColor = AppColors.textSecondary,
                        uncheckedTrackColor = AppColors.surfaceVariant
                    )
                )
            }

           Spacer(Modifier.height(24.dp))

            // Follows isChecked, so the notice appears only after a successful enable and hides as
            // soon as the switch is turned off.
            AnimatedVisibility(
                visible = isChecked,
                enter = fadeIn() + slideInVertically(initialOffsetY = { 20 }),
                exit = fadeOut() + slideOutVertically(targetOffsetY = { 20 }),
                content = {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Spacer(Modifier.height(12.dp))
                        // Read through the context rather than stringResource, with red text
                        // centred across the full width.
                        Text(
                            text = context.getString(R.string.restart_for_changes),
                            style = UniTypography.textStyle(TextRole.BodyPrimary),
                            color = Color.Red,
                            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                        // Extra bottom space under the notice, on top of the column's 32 dp bottom
                        // padding.
                        Spacer(Modifier.height(48.dp))
                    }
                }
            )
        }
    }
}
