/*
 * Renders a labelled single-line input: a caption above a rounded, filled row that holds the
 * editable text and, for password fields, a visibility toggle. The caller owns the text, passing
 * it in as value and getting edits through onValueChange, so the field shows only what the caller
 * feeds back. The only local state is whether a password is masked. A disabled field is drawn at
 * DimensionTokens.halfAlpha and ignores both typing and toggle taps.
 */
package app.ui.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/**
 * imeAction, enabled, focusRequester and onDone have no defaults, so every call site must supply
 * them; passing null for focusRequester leaves the field unattached to any requester.
 */
@Composable
fun UniTextFieldNew(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "",
    modifier: Modifier = Modifier,
    placeholder: String = "",
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    enabled: Boolean,
    focusRequester: FocusRequester?,
    onDone: () -> Unit
) {
    // Starts true, so a password field opens masked; remember keeps the flag across recompositions
    // but not across configuration changes.
    var passwordHidden by remember { mutableStateOf(true) }

    // The alpha sits on the outer Column, so the label and the input row dim together.
    Column(
        modifier = modifier.alpha(if (enabled) 1f else DimensionTokens.halfAlpha),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.tinySpacing.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The label is composed even when it is the default empty string, and the column spacing
        // still applies after it.
        Text(
            text = label,
            color = Color(DimensionTokens.accentColor.toULong()),
            style = UniTypography.textStyle(TextRole.BodySecondary)
        )

        // Modifier order matters here: clip comes before background so the fill follows the
        // rounded corners, and padding comes after background so the inset stays inside the
        // coloured area.
        Row(
             modifier = Modifier
                 .fillMaxWidth()
                 .height(DimensionTokens.wideSpacing.dp)
                 .clip(RoundedCornerShape(DimensionTokens.narrowSpacing.dp))
                 .background(Color(DimensionTokens.primaryColor.toULong()))
                 .padding(horizontal = DimensionTokens.regularSpacing.dp),
             verticalAlignment = Alignment.CenterVertically,
             horizontalArrangement = Arrangement.spacedBy(DimensionTokens.compactSpacing.dp)
         ) {
             // weight(1f) gives the input all row width left after the visibility toggle. Every
             // IME action calls onDone, so the callback fires whatever imeAction is chosen.
             BasicTextField(
                 value = value,
                 onValueChange = onValueChange,
                 modifier = Modifier
                     .weight(1f)
                     .then(
                         if (focusRequester != null) {
                             // Lets the caller move focus into this field through its own
                             // FocusRequester.
                             Modifier.focusRequester(focusRequester)
                         } else {
                             // The bare Modifier adds nothing, so then() leaves the chain
                             // unchanged.
                             Modifier
                         }
                     ),
                 enabled = enabled,
                 readOnly = false,
                 textStyle = UniTypography.textStyle(TextRole.BodySecondary).copy(
                     color = Color(DimensionTokens.surfaceColor.toULong())
                 ),
                 keyboardOptions = KeyboardOptions(
                     capitalization = capitalization,
                     keyboardType = keyboardType,
                     imeAction = imeAction
                 ),
                 keyboardActions = KeyboardActions(
                     onDone = { onDone() },
                     onGo = { onDone() },
                     onNext = { onDone() },
                     onSearch = { onDone() },
                     onSend = { onDone() }
                 ),
                 singleLine = true,
                 visualTransformation = if (isPassword && passwordHidden) {
                     // Masks only what is drawn; onValueChange still receives the plain text.
                     PasswordVisualTransformation()
                 } else {
                     // Non-password fields, and passwords the user has revealed, show the text as
                     // typed.
                     VisualTransformation.None
                 },
                 cursorBrush = SolidColor(AppColors.cursorColor),
                 decorationBox = { innerTextField ->
                     Box(contentAlignment = Alignment.CenterStart) {
                         // Placeholder shown while the field is empty
                         if (value.isEmpty()) {
                             // Drawn in the same Box as the input, under the cursor; it disappears
                             // only once the caller passes back a non-empty value.
                             Text(
                                 text = placeholder,
                                 color = Color(DimensionTokens.accentColor.toULong()),
                                 style = UniTypography.textStyle(TextRole.BodySecondary)
                             )
                         }
                         // The decoration box must call innerTextField, or no editable text or
                         // cursor appears.
                         innerTextField()
                     }
                 }
             )

             // Non-password fields get no toggle, so the input takes the whole row width.
             if (isPassword) {
                 // passwordVisible is the inverse of passwordHidden: it is false at first, then
                 // becomes true after one tap while enabled.
                 PasswordVisibilityToggle(
                     passwordVisible = !passwordHidden,
                     onToggle = {
                         if (enabled) {
                             // Taps on a disabled field leave the masking as it was.
                             passwordHidden = !passwordHidden
                         }
                     }
                 )
             }
        }
    }
}
