/*
 * Provides themed Compose form widgets: a read-only status row and an outlined text field, plus a
 * password variant built on that field. passwordTextField keeps its own visibility flag, chooses
 * masking from it, forces the password keyboard type and passes everything else to textField.
 * textField tracks focus so that its onClick callback runs once each time focus is gained. It maps
 * UniTheme colors onto Material3 OutlinedTextField, which draws the field. Both the visibility
 * flag and the focus flag live in rememberSaveable state, one per call site, so they survive
 * recomposition and saved instance state.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme

/**
 * Draws a label above a value on a background whose top corners are rounded, with caller content
 * at the trailing end. Horizontal gaps are 16dp before the text, 14dp between the text and
 * endContent, and 8dp after endContent, inside 8dp of vertical padding.
 */
@Composable
fun statusField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    endContent: @Composable RowScope.() -> Unit
) {
    // The background and both text colors are read once from the local color scheme, so a change
    // of that scheme recomposes the whole row.
    val t = UniTheme.localColorScheme.current

    Row (
        modifier = modifier.background(t.background, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)).padding(horizontal = 0.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(Modifier.width(16.dp))
        // The weight(1f) column takes all width left over after the spacers and endContent. Long
        // label or value text therefore stays inside the column and does not push endContent out
        // of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(label, style = AppTypography.body, color = t.textSecondary)
            Spacer(Modifier.height(4.dp))
            Text(value, style = AppTypography.bodyEmphasized, color = t.textPrimary)
        }
        Spacer(Modifier.width(14.dp))
        endContent()
        Spacer(Modifier.width(8.dp))
    }
}

/**
 * Wraps textField for secret input. It adds a show/hide toggle in the trailing slot and replaces
 * only the keyboard type of the given options, keeping the other option fields. blankAction is
 * passed on as textField's onClick, so it runs whenever the field gains focus.
 */
@Composable
fun passwordTextField(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    supportingText: String,
    isError: Boolean = false,
    keyboardOption: KeyboardOptions,
    keyboardAction: KeyboardActions,
    singleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    enabled: Boolean = true,
    blankAction: () -> Unit = {},
) {

    // Starts false, so text is masked on first display. Because it is saveable, a revealed
    // password stays revealed after the saved state is restored.
    val passwordVisible = rememberSaveable { mutableStateOf(false) }

    // The transformation only changes what is drawn. For example, "abc" shows as "***" while
    // hidden, yet onValueChange still receives and returns the raw characters.
    val visualTransformation = if (passwordVisible.value) {
        VisualTransformation.None
    } else {
        PasswordVisualTransformation('*') }

    // 覆盖键盘行为

    val options = keyboardOption.copy(
        keyboardType = KeyboardType.Password)
    // Tapping the trailing button flips passwordVisible, and the resulting recomposition
    // recomputes visualTransformation and the icon. Visibility shows while the text is revealed,
    // and VisibilityOff while it is masked.
    textField(
        modifier = modifier,
        value = value,
        onValueChange = onValueChange,
        label = label,
        supportingText = supportingText,
        isError = isError,
        trailingIcon = {
            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                Icon(
                    imageVector = if (passwordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                    contentDescription = null
                )
            }
        },
        visualTransformation = visualTransformation,
        keyboardOptions = options,
        keyboardActions = keyboardAction,
        singleLine = singleLine,
        maxLines = maxLines,
        enabled = enabled,
        onClick = blankAction,)

}

/**
 * Always fills the available width and always supplies the label and supporting-text slots as
 * Text, even for an empty string. The placeholder slot is supplied only when placeholder is
 * non-null.
 */
@Composable
fun textField(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    supportingText: String,
    isError: Boolean = false,
    trailingIcon: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    placeholder: String? = null
){
    // Holds the focus state seen by the previous focus event, so onClick runs only on a change
    // from unfocused to focused. For example, events unfocused, focused, focused, unfocused,
    // focused call onClick twice.
    var isFocused by rememberSaveable { mutableStateOf(false) }

    // Invoke onClick when the field gains focus
    val finalModifier = modifier
        .fillMaxWidth()
        .onFocusEvent { focusState ->
            if (focusState.isFocused && !isFocused) {
                // Runs inside the focus callback rather than on a pointer tap, so focus moved to
                // the field from the keyboard or from code also triggers it.
                onClick()
            }
            // Must run after the check above, which compares against the previous value. Assigning
            // first would make the condition always false, and onClick would never run.
            isFocused = focusState.isFocused
        }

    // Matches the 12dp corner radius that statusField uses for its top corners.
    val shape = RoundedCornerShape(12.dp)


    // In the error state, typed text and icons keep textPrimary, while the cursor, border, label,
    // placeholder and supporting text switch to the error color. In the disabled state, text uses
    // textHint, and the border, icons and label use the disabled color.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = UniTheme.currentColorScheme().textPrimary,
        unfocusedTextColor = UniTheme.currentColorScheme().textPrimary,
        disabledTextColor = UniTheme.currentColorScheme().textHint,
        errorTextColor = UniTheme.currentColorScheme().textPrimary,
        focusedContainerColor = UniTheme.currentColorScheme().background,
        unfocusedContainerColor = UniTheme.currentColorScheme().background,
        disabledContainerColor = UniTheme.currentColorScheme().background,
        errorContainerColor = UniTheme.currentColorScheme().background,
        cursorColor = UniTheme.currentColorScheme().accent,
        errorCursorColor = UniTheme.currentColorScheme().error,
        focusedBorderColor = UniTheme.currentColorScheme().borderFocused,
        unfocusedBorderColor = UniTheme.currentColorScheme().border,
        disabledBorderColor = UniTheme.currentColorScheme().disabled,
        errorBorderColor = UniTheme.currentColorScheme().error,
        focusedLeadingIconColor = UniTheme.currentColorScheme().textPrimary,
        unfocusedLeadingIconColor = UniTheme.currentColorScheme().textPrimary,
        disabledLeadingIconColor = UniTheme.currentColorScheme().disabled,
        errorLeadingIconColor = UniTheme.currentColorScheme().textPrimary,
        focusedTrailingIconColor = UniTheme.currentColorScheme().textPrimary,
        unfocusedTrailingIconColor = UniTheme.currentColorScheme().textPrimary,
        disabledTrailingIconColor = UniTheme.currentColorScheme().disabled,
        errorTrailingIconColor = UniTheme.currentColorScheme().textPrimary,
        focusedLabelColor = UniTheme.currentColorScheme().accent,
        unfocusedLabelColor = UniTheme.currentColorScheme().textPrimary,
        disabledLabelColor = UniTheme.currentColorScheme().disabled,
        errorLabelColor = UniTheme.currentColorScheme().error,
        focusedPlaceholderColor = UniTheme.currentColorScheme().textHint,
        unfocusedPlaceholderColor = UniTheme.currentColorScheme().textHint,
        disabledPlaceholderColor = UniTheme.currentColorScheme().textHint,
        errorPlaceholderColor = UniTheme.currentColorScheme().error,
        focusedSupportingTextColor = UniTheme.currentColorScheme().textSecondary,
        unfocusedSupportingTextColor = UniTheme.currentColorScheme().textSecondary,
        disabledSupportingTextColor = UniTheme.currentColorScheme().textSecondary,
        errorSupportingTextColor = UniTheme.currentColorScheme().error,
        focusedPrefixColor = UniTheme.currentColorScheme().textSecondary,
        unfocusedPrefixColor = UniTheme.currentColorScheme().textSecondary,
        disabledPrefixColor = UniTheme.currentColorScheme().textHint,
        errorPrefixColor = UniTheme.currentColorScheme().textSecondary,
        focusedSuffixColor = UniTheme.currentColorScheme().textSecondary,
        unfocusedSuffixColor = UniTheme.currentColorScheme().textSecondary,
        disabledSuffixColor = UniTheme.currentColorScheme().textHint,
        errorSuffixColor = UniTheme.currentColorScheme().textSecondary
    )


    // readOnly is fixed at false and the leading icon, prefix and suffix slots are left empty, so
    // only the trailing icon can be customized. Passing a null interactionSource lets the field
    // create its own.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = finalModifier,
        enabled = enabled,
        readOnly = false,
        textStyle = AppTypography.body,
        label = { Text(label) },
        placeholder = placeholder?.let { { Text(it) } },
        leadingIcon = null,
        trailingIcon = trailingIcon,
        prefix = null,
        suffix = null,
        supportingText = { Text(supportingText) },
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        interactionSource = null,
        shape = shape,
        colors = colors
    )
}
