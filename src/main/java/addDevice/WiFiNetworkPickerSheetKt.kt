/*
 * Renders the WiFi picker used when adding a device. WiFiNetworkPickerContent gets a WifiScanner
 * from Koin, starts a scan when it enters composition and stops periodic scanning when it leaves.
 * It redraws from the scanner's result, scanning and WiFi-enabled flows, showing one of three
 * bodies in priority order: WiFi off, no results yet (scanning or empty), or a scrollable list of
 * WiFiNetworkRow cards. A tappable fallback option sits below all three. Networks whose SSID
 * matches a saved SSID, ignoring case, are drawn as connected and cannot be picked; other rows
 * report their SSID through onNetworkSelected.
 */
@file:JvmName("WiFiNetworkPickerSheetKt")

package addDevice

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import controls.CloseButton
import org.koin.compose.koinInject
import shimmer.AIShimmerRing
import ui.components.AlertSeverity
import ui.components.StatusBadge
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import util.isFallbackWarningNeeded
import wifi.WifiNetwork
import app.telescope.WifiScanner

/**
 * Pantalla de escaneo de redes WiFi.
 *
 * Las redes cuyo SSID coincide con uno de [savedSsids] se muestran como conectadas y
 * no se pueden seleccionar. Debajo de la lista hay una opcion alternativa que llama a [onFallback].
 *
 * El header siempre incluye la X arriba a la izquierda.
 */
@Composable
fun WiFiNetworkPickerContent(
    savedSsids: Set<String>,
    onNetworkSelected: (String) -> Unit,
    onFallback: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The context is read here because the remember block below needs it to ask whether the
    // fallback warning applies.
    val context = LocalContext.current
    val vm = koinInject<WifiScanner>()
    // Each collected flow triggers recomposition when it emits, so the body below switches state
    // as scan results, the scanning flag or the WiFi state change.
    val networks by vm.scanResultsFlow.collectAsState()
    val scanning by vm.scanningFlow.collectAsState()
    val wifiEnabled by vm.wifiEnabledFlow.collectAsState()
    // This is computed once for the lifetime of this composition, so a change while the sheet
    // stays open does not update it. On API levels below S the && short-circuits,
    // isFallbackWarningNeeded is never called and the value is false.
    val needsPermissionWarning = remember {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context.isFallbackWarningNeeded()
    }

    // Keyed on Unit, so the scan starts once when the picker enters composition and is not
    // restarted on recomposition. onDispose stops periodic scanning when the picker leaves, so
    // scanning does not outlive the sheet.
    DisposableEffect(Unit) {
        vm.startScan()
        onDispose { vm.stopPeriodicScan() }
    }

    // Read once here and reused for the fallback action text below.
    val brandCyan = AppColors.brandCyan

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header has a fixed 56dp height. The close button is pinned to the start and the
        // title to the Box centre, so the title stays centred whatever the button's width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(56.dp),
        ) {
            CloseButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterStart))
            Text(
                text = ComponentSwitchMaps.localizedString("add_device_wifi_picker_title"),
                style = AppTypography.textStyle(TextRole.TitleH3),
                color = AppColors.textPrimary,
                modifier = Modifier.align(Alignment.Center),
            )
        }

        // WiFi being off is checked first, so any results still held in networks are hidden until
        // WiFi is enabled again.
        if (!wifiEnabled) {
            // The weighted spacers on both sides split the leftover height equally, which centres
            // the message vertically between the header and the fallback option.
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This is the same WiFi icon as the scanning state, but inside an Error-severity
                // badge to mark WiFi as off.
                StatusBadge(size = 64.dp, severity = AlertSeverity.Error) {
                    Image(
                        painter = painterResource(R.drawable.ic_signal_wifi),
                        contentDescription = null,
                    )
                }
                Spacer(Modifier.height(16.dp))
                Text(
                    text = ComponentSwitchMaps.localizedString("add_device_wifi_picker_disabled_title"),
                    style = AppTypography.textStyle(TextRole.TitleH3),
                    color = AppColors.textPrimary,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = ComponentSwitchMaps.localizedString("add_device_wifi_picker_disabled_message"),
                    style = AppTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.weight(1f))
        } else if (networks.isEmpty()) {
            // Estado de escaneo / sin redes
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // While scanning, a 100dp shimmer ring is drawn behind the 64dp badge in the same
                // centred Box, so the ring surrounds the icon. The badge also receives spinning =
                // scanning.
                Box(contentAlignment = Alignment.Center) {
                    if (scanning) {
                        AIShimmerRing(modifier = Modifier.size(100.dp), strokeWidth = 3.dp)
                    }
                    StatusBadge(size = 64.dp, severity = AlertSeverity.Normal, spinning = scanning) {
                        Image(
                            painter = painterResource(R.drawable.ic_signal_wifi),
                            contentDescription = null,
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))
                // With no results, the title tells an active scan apart from a finished scan that
                // found nothing.
                Text(
                    text = if (scanning)
                        ComponentSwitchMaps.localizedString("add_device_wifi_picker_scanning")
                    else
                        ComponentSwitchMaps.localizedString("add_device_wifi_picker_empty"),
                    style = AppTypography.textStyle(TextRole.TitleH3),
                    color = AppColors.textPrimary,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = ComponentSwitchMaps.localizedString("add_device_wifi_picker_hint"),
                    style = AppTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(Modifier.weight(1f))
        } else {
            // Lista con contador
            Spacer(Modifier.height(16.dp))

            // count is at least 1 here, because the empty case was handled above. Any count above
            // 1 picks the plural key. For example, 3 networks give the plural string with every %d
            // replaced by 3, while a single network uses the singular key.
            val count = networks.size
            Text(
                text = ComponentSwitchMaps.localizedString(if (count > 1) "add_device_wifi_picker_count_plural" else "add_device_wifi_picker_count")
                    .replace("%d", count.toString()),
                style = AppTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
            )

            // The list takes all remaining height through weight(1f) and scrolls inside it, so the
            // fallback option below stays visible however many networks there are.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Matching against savedSsids ignores case, so a saved Home matches a scanned
                // HOME. A matched network is displayed as network.withConnected() and gets a
                // disabled row. The click lambda checks the flag again and, for other networks,
                // passes the scanned SSID in its original case, not the uppercased text the row
                // shows.
                networks.forEach { network ->
                    // Las redes guardadas se muestran como conectadas y no se pueden seleccionar
                    val alreadyProvisioned = savedSsids.any { it.equals(network.ssid, ignoreCase = true) }
                    val effective = if (alreadyProvisioned) network.withConnected() else network

                    WiFiNetworkRow(
                        network = effective,
                        enabled = !alreadyProvisioned,
                        onClick = { if (!alreadyProvisioned) onNetworkSelected(network.ssid) },
                    )

                    Spacer(Modifier.height(8.dp))
                }
            }
        }

// Inline fallback; tapping it calls onFallback
        Spacer(Modifier.height(8.dp))
        // The fallback option is shown under every one of the three bodies. clickable comes before
        // padding, so the 16dp vertical padding is part of the touch area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onFallback() }
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = ComponentSwitchMaps.localizedString("add_device_wifi_picker_fallback_title"),
                style = AppTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = ComponentSwitchMaps.localizedString("add_device_wifi_picker_fallback_action"),
                style = AppTypography.textStyle(TextRole.BodyPrimary),
                color = brandCyan,
                textAlign = TextAlign.Center,
            )
            // The extra warning line appears only when the remembered check above was true.
            if (needsPermissionWarning) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = ComponentSwitchMaps.localizedString("add_device_wifi_picker_fallback_warning"),
                    style = AppTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textTertiary,
                    textAlign = TextAlign.Center,
                )
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Draws one 64dp network card. When network.connected is true, a check and the connected label
 * replace the signal bars, signal text and secured marker, and a check replaces the trailing
 * chevron. enabled is used only by clickable, so it controls whether the card reacts to taps, not
 * which content it shows.
 */
@Composable
fun WiFiNetworkRow(
    network: WifiNetwork,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val greenColor = AppColors.green
    val brandCyan = AppColors.brandCyan

    // Modifier order matters here. The rounded background is drawn first, then clickable covers
    // the whole 64dp card, including the 16dp horizontal padding applied after it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(AppColors.cardBackground, RoundedCornerShape(12.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // WiFi icon
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(brandCyan.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_signal_wifi),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                colorFilter = ColorFilter.tint(brandCyan),
            )
        }

        // SSID + signal info
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // SSID en mayusculas
            Text(
                text = network.ssid.uppercase(),
                style = AppTypography.textStyle(TextRole.TitleSubtitle),
                color = AppColors.textTitle,
                maxLines = 1,
            )
            Spacer(Modifier.height(4.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Connection state alone picks which details are shown. secured is only consulted
                // for networks that are not connected.
                if (!network.connected) {
                    // Signal strength indicators
                    val bars = network.signalLevel
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // Four bottom-aligned bars grow 3dp taller each, giving heights of 6, 9,
                        // 12 and 15dp. Bar i is green when i < signalLevel. For example,
                        // signalLevel 2 turns the 6dp and 9dp bars green and leaves the other two
                        // grey.
                        for (i in 0 until 4) {
                            Box(
                                modifier = Modifier
                                    .size(width = 4.dp, height = (6 + i * 3).dp)
                                    .background(
                                        if (i < bars) greenColor
                                        else AppColors.textTertiary.copy(alpha = 0.4f),
                                        RoundedCornerShape(1.dp),
                                    ),
                            )
                        }
                    }
                    // Levels 3, 2 and 1 map to the excellent, good and fair labels. Any other
                    // value, including 0, falls to the weak label.
                    val levelText = when (bars) {
                        3 -> ComponentSwitchMaps.localizedString("add_device_wifi_signal_excellent")
                        2 -> ComponentSwitchMaps.localizedString("add_device_wifi_signal_good")
                        1 -> ComponentSwitchMaps.localizedString("add_device_wifi_signal_fair")
                        else -> ComponentSwitchMaps.localizedString("add_device_wifi_signal_weak")
                    }
                    Text(
                        text = levelText,
                        style = AppTypography.textStyle(TextRole.BodyOverline),
                        color = AppColors.textLabel,
                    )

                    // Indicator for secured networks
                    if (network.secured) {
                        Text(
                            text = "• ${ComponentSwitchMaps.localizedString("add_device_wifi_secured")}",
                            style = AppTypography.textStyle(TextRole.BodyOverline),
                            color = AppColors.textLabel,
                        )
                    }
                } else {
                    // Connected indicator
                    Image(
                        painter = painterResource(R.drawable.ic_check_circle),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        colorFilter = ColorFilter.tint(greenColor),
                    )
                    Text(
                        text = ComponentSwitchMaps.localizedString("add_device_wifi_connected"),
                        style = AppTypography.textStyle(TextRole.BodyOverline),
                        color = greenColor,
                    )
                }
            }
        }

        // Chevron / check
        if (network.connected) {
            // The trailing marker mirrors the inline one: a check for connected networks and a
            // chevron otherwise.
            Image(
                painter = painterResource(R.drawable.ic_check_circle),
                contentDescription = "Connected",
                modifier = Modifier.size(14.dp),
                colorFilter = ColorFilter.tint(greenColor),
            )
        } else {
            Text(
                text = "›",
                style = AppTypography.textStyle(TextRole.TitleH3),
                color = AppColors.textTertiary,
            )
        }
    }
}
