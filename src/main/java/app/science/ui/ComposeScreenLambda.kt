/*
 * Renders one of several Compose UI pieces, picked by the integer kind and wired to the single
 * onClick callback. The pieces are tagged icon buttons, the onboarding screen, a top-bar back
 * arrow, a padded settings column, a settings cell, and bottom sheets for a blocked USB connection
 * or an ongoing transfer. The buttons and cells use the callback as their click handler, and the
 * sheets use it as their dismiss handler. Any kind outside 0 to 10 falls through to the
 * ongoing-transfer sheet.
 */
package app.science.ui

import app.onboarding5.topBarButton
import app.onboarding6.OnboardingScreen
import app.settings.components.UniSettingsCell
import app.settings3.paddingScreen
import app.settings3.settingsSection
import app.firmware.ui2.OngoingTransferBottomSheet
import app.firmware.ui2.UsbBlockedBottomSheet
import app.ui.modifiers.setTestTag
import app.widgets.UniButtons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// Shared composable content; kind selects which screen part is rendered.
internal class ComposeScreenLambda(private val onClick: () -> Unit, private val kind: Int) : Function3<Any?, Any?, Any?, Any> {
    /**
     * The result depends only on kind, which is fixed at construction, so each instance always
     * renders the same piece.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any = when (kind) {
        0 -> {
            // The button carries the tagged modifier.
            UniButtons.IconFacultative(
                drawable = R.drawable.uf_menu_dash,
                onClick = onClick,
                tint = true,
                modifier = Modifier.setTestTag("gen_settings_" + "button")
            )
        }
        1 -> OnboardingScreen(onClick)
        // Back arrow drawn at 24.dp; a tap calls onClick.
        2 -> topBarButton(Icons.AutoMirrored.Filled.KeyboardArrowLeft, 24.dp, onClick)
        // The column is inset on both sides by paddingScreen and stacks its content from the
        // top-left.
        3 -> Column(
            modifier = Modifier.padding(horizontal = paddingScreen),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Leaves an 8.dp gap above the settings section.
            Spacer(Modifier.height(8.dp))
            // The section's callback is forwarded to onClick.
            settingsSection { onClick() }
        }
        4 -> {
            // Renders the same tinted, tagged settings button as kind 0.
            UniButtons.IconFacultative(
                drawable = R.drawable.uf_menu_dash,
                onClick = onClick,
                tint = true,
                modifier = Modifier.setTestTag("gen_settings_" + "button")
            )
        }
        5 -> {
            // Left-chevron button tagged for the DEC control; it passes no tint argument, unlike
            // the settings button.
            UniButtons.IconFacultative(
                drawable = R.drawable.uf_chevron_left,
                onClick = onClick,
                modifier = Modifier.setTestTag("catalog_object_" + "DEC_button")
            )
        }
        6 -> {
            // Renders the same chevron as kind 5; tests can tell the two apart only by the RA tag.
            UniButtons.IconFacultative(
                drawable = R.drawable.uf_chevron_left,
                onClick = onClick,
                modifier = Modifier.setTestTag("catalog_object_" + "RA_button")
            )
        }
        // The cell's label comes from a string resource, and it uses the menu icon.
        7 -> UniSettingsCell(
            text = stringResource(2131888542),
            onClick = onClick,
            iconDrawable = R.drawable.uf_menu
        )
        // onClick serves as the dismiss handler, so closing the sheet invokes it.
        8 -> UsbBlockedBottomSheet(onDismiss = onClick)
        9 -> OngoingTransferBottomSheet(onDismiss = onClick)
        // Kind 10 renders the same USB-blocked sheet as kind 8.
        10 -> UsbBlockedBottomSheet(onDismiss = onClick)
        else -> OngoingTransferBottomSheet(onDismiss = onClick)
    }
}
