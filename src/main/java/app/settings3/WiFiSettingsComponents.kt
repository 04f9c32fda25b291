/*
 * Builds the Compose screen for editing a device's Wi-Fi network name, password, hidden-SSID flag
 * and channel, plus small helpers for its chips, labels and field colours. wifiSettingsScreen
 * fills its fields once from the state returned by
 * AppController.instance.linkManager.currentState(). When that state has no SSID, it falls back to
 * the passed device name and channel. Each edit is checked as it is typed. Pressing confirm
 * re-runs the SSID check, passes deviceid, SSID, password and channel to onSaveAction from a
 * coroutine, and opens a bottom sheet whose OK or dismissal ends in onClose. From the start of a
 * save onward, the text fields, toggles, chips and close controls are disabled.
 */
package app.settings3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.discovery.AppController
import app.logging.MapHelpers
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.theme.AppColors
import app.theme.UniTypography
import app.theme.TextRole
import app.ui.border.sheetVerticalScroll as uniSheetScrollModifier
import ui.components.CheckMarkSelection
import ui.buttons.ButtonClose
import ui.buttons.ButtonDefault
import sheets.UniBottomSheetTelescopeNetworkRestart
import ui.buttons.LoadState
import kotlinx.coroutines.launch
import java.util.regex.Pattern

/**
 * Draws one pill in the channel row. A selected pill has a primary fill with white text; an
 * unselected one has a transparent fill, an outline border and muted text. When enabled is false,
 * clicks are switched off and the pill is drawn at half opacity.
 */
@Composable
internal fun channelChip(
    label: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val bgColor = if (selected) AppColors.primary else Color.Transparent
    val borderColor = if (selected) AppColors.primary else AppColors.outline

    val textColor = if (selected) Color.White else AppColors.muted

    // The same 20 dp rounded shape is used for clip and border so the fill and the outline line
    // up.
    Box(
        modifier =
            androidx.compose.ui.Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(bgColor)
                .border(1.dp, borderColor, RoundedCornerShape(20.dp))
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .alpha(if (enabled) 1f else 0.5f),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = textColor,
            style = UniTypography.textStyle(TextRole.BodySecondary)
        )
    }
}

/**
 * Muted caption text placed above each input group of the form.
 */
@Composable
internal fun fieldLabel(text: String) {
    Text(
        text = text,
        color = AppColors.muted,
        style = UniTypography.textStyle(TextRole.BodySecondary)
    )
}
/**
 * Full-screen form. deviceid is both the required SSID prefix and the first value passed to
 * onSaveAction. onClose is called by the close button, by the cancel text and by either way of
 * leaving the confirmation sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun wifiSettingsScreen(
    deviceName: String,
    initialChannel: Int,
    deviceid: String,
    onSaveAction: (String, String, String, String) -> Unit,
    onClose: () -> Unit
) {
    val actualDeviceName = deviceName
    val coroutineScope = rememberCoroutineScope()
    // Computed again only when deviceName or initialChannel changes. When the link state reports a
    // non-empty evSsid, both the SSID and the channel come from that state, the channel from its
    // firmwareSize value. Otherwise the device name and initialChannel are used.
    val initialData = remember(deviceName, initialChannel) {
        val controller = AppController.instance
        val wifiState = controller.linkManager.currentState()

        val dataSsid = wifiState.evSsid
        val trackerChannel = wifiState.firmwareSize

        var finalSsid = actualDeviceName
        if (dataSsid.isNotEmpty()) {
            finalSsid = dataSsid
        }

        val finalChannel = if (dataSsid.isNotEmpty()) {
            trackerChannel
        } else {
            initialChannel
        }

        // Only the values offered by the chips survive; anything else falls back to 0, the Auto
        // chip. For example, a raw value of 3 becomes 0, while 6 stays 6.
        val allowedChannels = listOf(0, 1, 6, 11)
        val validChannel = if (allowedChannels.contains(finalChannel)) finalChannel else 0

        MapHelpers.logInfo(
            AppLogger.instance,
            "Loaded WiFi SSID: '$finalSsid' (ObsaLin='$dataSsid', BLE='$actualDeviceName') channel=$validChannel (raw=$finalChannel)",
            category = LogCategory.AppDeviceSettings
        )

        Pair(finalSsid, validChannel)
    }

    // This remember has no key, so a later change in initialData does not reset what the user
    // typed. The cursor starts at the end of the seeded name.
    val ssid = remember {
        mutableStateOf(
            TextFieldValue(
                text = initialData.first,
                selection = TextRange(initialData.first.length)
            )
        )
    }
    // The password always starts empty, and validatePassword treats an empty password as valid.
    val password = remember { mutableStateOf("") }
    val showPassword = remember { mutableStateOf(false) }
    val hideSSID = remember { mutableStateOf(false) }
    // Like ssid, this is seeded from initialData only on the first composition.
    val channel = remember { mutableIntStateOf(initialData.second) }
    val status = remember { mutableStateOf(LoadState.Idle) }
    // Success counts as loading too, so once a save has finished the form stays locked until the
    // screen is closed.
    val isLoading = status.value == LoadState.Loading || status.value == LoadState.Success
    
    val context = androidx.compose.ui.platform.LocalContext.current

    val passwordError = remember { mutableStateOf<String?>(null) }
    val ssidError = remember { mutableStateOf<String?>(null) }
    // hasError only dims the confirm button and does not block the click; the checks inside
    // saveWifiSettings decide whether a save starts.
    val hasError = passwordError.value != null || ssidError.value != null
    
    val showConfirmDialog = remember { mutableStateOf(false) }
    // Empty input clears the error. Otherwise, a length under 8 or over 63 gives the matching
    // message. Input of valid length must then consist only of the printable ASCII characters from
    // '!' to '~'. For example, "pass word" has 9 characters and passes the length checks, but the
    // space makes it fail the pattern and show the encoding message.
    fun validatePassword(input: String) {
        passwordError.value =
            if (input.isEmpty()) {
                null
            } else if (input.length < 8) {
                context.getString(R.string.wifi_password_min_length)
            } else if (input.length > 63) {
                context.getString(R.string.wifi_password_max_length)
            } else {
                val ssidRegex = Pattern.compile("^[\\x21-\\x7e]{8,63}$")
                if (!ssidRegex.matcher(input).matches()) {
                    context.getString(R.string.wifi_password_encoding)
                } else {
                    null
                }
            }
    }
    
    // The limit is 32 UTF-8 bytes, so "é" counts as 2.
    fun ssidLengthError(name: String): String? =
        if (name.toByteArray(Charsets.UTF_8).size > 32) context.getString(R.string.wifi_ssid_too_long) else null

    // The SSID must be the device prefix, optionally followed by "-" and a suffix
    fun validateSSID(input: String) {
        // Traced with deviceid "ABC": "XYZ" is replaced outright by "ABC"; "ABC" is accepted as
        // is; "ABCfoo" is rewritten to "ABC-foo"; "ABC-" is rejected as empty; "ABC-foo" only has
        // its byte length checked.
        val trimmedInput = input
        
        if (trimmedInput.isBlank()) {
            ssidError.value = context.getString(R.string.wifi_ssid_empty)
            return
        }
        
        // With an empty deviceid, any non-blank name within the 32-byte limit is accepted and no
        // prefix rule runs.
        if (deviceid.isEmpty()) {
            ssidError.value = ssidLengthError(trimmedInput)
            return
        }
        // A name that does not start with the exact, case-sensitive prefix is discarded and
        // replaced by the bare prefix, with the cursor at its end. No error is shown, and the
        // typed text is lost.
        if (!trimmedInput.startsWith(
                deviceid,
                ignoreCase = false
            )
        ) {
            ssid.value =
                TextFieldValue(
                    deviceid,
                    selection = TextRange(deviceid.length)
                )
            ssidError.value = null
            return
        }
        // The bare prefix, or anything no longer than it that passed the prefix check, is accepted
        // without the byte-length check.
        if (trimmedInput.length <= deviceid.length) {
            ssidError.value = null
            return
        }
        
        val expectedWithHyphen = "$deviceid-"
        if (!trimmedInput.startsWith(
                expectedWithHyphen,
                ignoreCase = false
            )
        ) {
            // substringAfter takes the text after the first occurrence of deviceid, which is the
            // leading one here because the prefix check passed.
            val corrected =
                "$deviceid-${trimmedInput.substringAfter(deviceid)}"
            ssid.value =
                TextFieldValue(
                    corrected,
                    selection = TextRange(corrected.length)
                )
        } else if (trimmedInput == "$deviceid-") {
            ssidError.value = context.getString(R.string.wifi_ssid_empty)
            return
        }
        // Measures ssid.value rather than the argument because the text may have been corrected
        // above.
        ssidError.value = ssidLengthError(ssid.value.text)
    }
    // Only the SSID is validated again here; the password error is whatever the last password edit
    // left. Both errors must be null before the coroutine starts.
    fun saveWifiSettings() {
        val trimmedSSID = ssid.value.text
        validateSSID(trimmedSSID)
        if (ssidError.value != null || passwordError.value != null) {
            return
        }
        // onSaveAction is not a suspend function, so Success is set as soon as it returns. Setting
        // showConfirmDialog then opens the restart sheet below.
        coroutineScope.launch {
            status.value = LoadState.Loading
            onSaveAction(deviceid, ssid.value.text, password.value, channel.intValue.toString())
            status.value = LoadState.Success
            showConfirmDialog.value = true
        }
    }
    
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(AppColors.background),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // While loading, a 40 dp spacer takes the close button's place so the title does not
            // shift.
            if (!isLoading) {
                ButtonClose(onClick = onClose)
            } else {
                Spacer(modifier = Modifier.size(40.dp))
            }
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.wifi_edit_title).uppercase(),
                color = AppColors.textPrimary,
                style =
                    UniTypography
                        .textStyle(TextRole.BodySecondary)
                        .copy(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
            )
            Spacer(modifier = Modifier.weight(1f))
            // Matches the 40 dp slot on the left so the two weighted spacers centre the title.
            Spacer(modifier = Modifier.size(40.dp))
        }
        // Only this middle column scrolls and takes the remaining height, which keeps the header
        // and the confirm area fixed.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .then(uniSheetScrollModifier())
                    .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.activity_title_connect),
                color = AppColors.muted,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                modifier = Modifier.padding(top = 8.dp)
            )
            Spacer(modifier = Modifier.height(32.dp))
            fieldLabel(stringResource(R.string.wifi_network_name_label))
            Spacer(modifier = Modifier.height(8.dp))
            // In onValueChange the new value is stored before validateSSID runs, so a corrected
            // text written by validateSSID replaces it. With the opposite order, the raw input
            // would overwrite the correction.
            OutlinedTextField(
                value = ssid.value,
                onValueChange = {
                    ssid.value = it
                    validateSSID(it.text)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
                textStyle = UniTypography.textStyle(TextRole.BodySecondary).copy(color = AppColors.textPrimary),
                isError = ssidError.value != null,
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
                colors = fieldColors()
            )
            // The !! relies on the null check just above, which reads the same state in the same
            // composition.
            if (ssidError.value != null) {
                Text(
                    text = ssidError.value!!,
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.Red,
                    style = UniTypography.textStyle(TextRole.BodyCaption)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            fieldLabel(stringResource(R.string.wifi_network_password_label))
            Spacer(modifier = Modifier.height(8.dp))
            OutlinedTextField(
                value = password.value,
                onValueChange = {
                    password.value = it
                    validatePassword(it)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
                textStyle = UniTypography.textStyle(TextRole.BodySecondary).copy(color = AppColors.textPrimary),
                placeholder = {
                    Text(
                        text = stringResource(R.string.wifi_password_placeholder),
                        color = AppColors.muted,
                        style = UniTypography.textStyle(TextRole.BodySecondary)
                    )
                },
                trailingIcon = {
                    IconButton(
                        onClick = { showPassword.value = !showPassword.value },
                        enabled = !isLoading
                    ) {
                        // The icon shows the action a tap will take: VisibilityOff while the
                        // password is visible, Visibility while it is masked.
                        Icon(
                            imageVector =
                                if (showPassword.value) {
                                    Icons.Filled.VisibilityOff
                                } else {
                                    Icons.Filled.Visibility
                                },
                            contentDescription = null,
                            tint = AppColors.muted
                        )
                    }
                },
                visualTransformation =
                    if (showPassword.value) {
                        androidx.compose.ui.text.input.VisualTransformation.None
                    } else {
                        PasswordVisualTransformation()
                    },
                isError = passwordError.value != null,
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                singleLine = true,
                shape = RoundedCornerShape(8.dp),
                colors = fieldColors()
            )
            if (passwordError.value != null) {
                Text(
                    text = passwordError.value!!,
                    modifier = Modifier.padding(top = 4.dp),
                    color = Color.Red,
                    style = UniTypography.textStyle(TextRole.BodyCaption)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The whole row is the tap target. The check mark gets a null onClick, so it only
            // displays the hideSSID state.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !isLoading) { hideSSID.value = !hideSSID.value },
                verticalAlignment = Alignment.CenterVertically
            ) {
                CheckMarkSelection(
                    modifier = Modifier.size(24.dp),
                    onClick = null,
                    selected = hideSSID.value
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.wifi_hide_ssid),
                    color = AppColors.muted,
                    style = UniTypography.textStyle(TextRole.BodySecondary)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            fieldLabel(stringResource(R.string.wifi_channel_label))
            Spacer(modifier = Modifier.height(16.dp))
            // Each chip writes its number into channel, with 0 meaning Auto. These four values
            // match allowedChannels above, so the seeded channel always selects exactly one chip.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                channelChip(
                    label = stringResource(R.string.wifi_channel_auto),
                    selected = channel.intValue == 0,
                    enabled = !isLoading,
                    onClick = { channel.intValue = 0 }
                )
                channelChip(
                    label = "1",
                    selected = channel.intValue == 1,
                    enabled = !isLoading,
                    onClick = { channel.intValue = 1 }
                )
                channelChip(
                    label = "6",
                    selected = channel.intValue == 6,
                    enabled = !isLoading,
                    onClick = { channel.intValue = 6 }
                )
                channelChip(
                    label = "11",
                    selected = channel.intValue == 11,
                    enabled = !isLoading,
                    onClick = { channel.intValue = 11 }
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
        }
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val confirmText = stringResource(R.string.button_confirm)
            // The button receives status so it can draw the load state itself. The alpha only
            // signals errors and does not disable the button.
            ButtonDefault(
                confirmText,
                { saveWifiSettings() },
                Modifier.alpha(if (hasError) 0.5f else 1f),
                status.value
            )
            Spacer(modifier = Modifier.height(18.dp))
            // The cancel text switches to the accent colour while loading, when its click is
            // disabled.
            Text(
                text = stringResource(R.string.telescope_cancel),
                color = if (isLoading) AppColors.accent else AppColors.muted,
                style = UniTypography.textStyle(TextRole.BodySecondary),
                modifier =
                    androidx.compose.ui.Modifier
                        .clickable(enabled = !isLoading, onClick = onClose)
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
    // The sheet's dismiss request and its OK button both clear the flag and then call onClose.
    if (showConfirmDialog.value) {
        ModalBottomSheet(
            onDismissRequest = {
                showConfirmDialog.value = false
                onClose()
            },
            containerColor = AppColors.accent
        ) {
            UniBottomSheetTelescopeNetworkRestart(
                onOk = {
                    showConfirmDialog.value = false
                    onClose()
                }
            )
        }
    }
}


/**
 * Shared colours for both text fields. The border is transparent while unfocused, so only a
 * focused field shows the primary outline. A field in error shows a half-transparent red border.
 */
@Composable
internal fun fieldColors(): TextFieldColors {
    return OutlinedTextFieldDefaults.colors(
        focusedTextColor = AppColors.textPrimary,
        unfocusedTextColor = AppColors.textPrimary,
        focusedBorderColor = AppColors.primary,
        unfocusedBorderColor = Color.Transparent,
        focusedContainerColor = AppColors.surface,
        unfocusedContainerColor = AppColors.surface,
        cursorColor = AppColors.primary,
        errorBorderColor = Color.Red.copy(alpha = 0.5f)
    )
}
