/*
 * Parses and edits sky and Earth coordinates typed as text, using regular expressions for
 * hour-minute-second, degree-minute-second and plain decimal forms. UniCoordinateTextField shows a
 * label, a placeholder and the caller's text, and re-runs TargetParseJob each time the text
 * changes, handing it the parsed-value callback and an error state. The parse job may set that
 * error state to a resource name, which colours the field and is turned into a message below it.
 * dmsToDecimal folds degrees, minutes and seconds into one signed decimal value.
 */
package observation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole

/** [hours]h [min]m [sec]s */
val hmsPattern = Regex(
    "^\\s*(\\d{1,2})\\s*[h\\s]\\s*(\\d{1,2})\\s*[m\\s]\\s*(\\d{1,2}([.,]\\d{0,2})?)\\s*[s\\s]?\\s*$",
    RegexOption.IGNORE_CASE
)

/** [+-][deg]° [min]' [sec]" */
val signedDmsPattern = Regex(
    "^\\s*([+-]?)\\s*(\\d{1,2})\\s*[°d\\s]\\s*(\\d{1,2})\\s*['m\\s]\\s*(\\d{1,2}([.,]\\d{0,2})?)\\s*[\"s\\s]?\\s*$",
    RegexOption.IGNORE_CASE
)

/** dd° mm' ss.s" (unsigned) */
val dmsPattern = Regex(
    "^\\s*(\\d{1,2})\\s*[°d\\s]\\s*(\\d{1,2})\\s*['m\\s]\\s*(\\d{1,2}([.,]\\d{0,2})?)\\s*[\"s\\s]?\\s*$",
    RegexOption.IGNORE_CASE
)

/** ddd° mm' ss.s" (unsigned, up to 3-digit degrees) */
val longitudeDmsPattern = Regex(
    "^\\s*(\\d{1,3})\\s*[°d\\s]\\s*(\\d{1,2})\\s*['m\\s]\\s*(\\d{1,2}([.,]\\d{0,2})?)\\s*[\"s\\s]?\\s*$",
    RegexOption.IGNORE_CASE
)

/** decimal number */
val decimalPattern = Regex(
    "^[+-]?\\d+[.,]?\\d*$"
)

/**
 * The text is hoisted: the field shows `text` and only forwards edits through onTextChange, so it
 * changes only when the caller passes the new string back in.
 */
@Composable
fun UniCoordinateTextField(
    text: String,
    onTextChange: (String) -> Unit,
    parsedValue: Double?,
    onParsedValueChange: (Double?) -> Unit,
    coordinate: ComposeCallback,
    imeAction: ImeAction,
    requester: FocusRequester,
    onImeAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Kept across recompositions; null means the current text has no error, and TargetParseJob
    // receives this state so it can set or clear it.
    val errorKey = remember { mutableStateOf<String?>(null) }

    // The when has no else branch, so a new ComposeCallback value fails to compile here and in the
    // placeholder below until it gets a case.
    val label = when (coordinate) {
        ComposeCallback.RIGHT_ASCENSION -> context.getString(R.string.back_syst_compass_lbl_h1)
        ComposeCallback.DECLINATION -> context.getString(R.string.back_syst_compass_lbl_h2)
        ComposeCallback.LATITUDE -> context.getString(R.string.back_syst_compass_lbl_lat)
        ComposeCallback.LONGITUDE -> context.getString(R.string.back_syst_compass_lbl_lng)
    }

    // Placeholders use the notations the patterns accept: hours for right ascension, a signed
    // degree value for declination, and unsigned degrees for latitude and longitude.
    val placeholder = when (coordinate) {
        ComposeCallback.RIGHT_ASCENSION -> "5h 46m 46s"
        ComposeCallback.DECLINATION -> "+0° 04' 45\""
        ComposeCallback.LATITUDE -> "48° 50' 20\""
        ComposeCallback.LONGITUDE -> "2° 18' 28\""
    }

    // Keyed on text, so each edit cancels the previous run and starts a new parse of the latest
    // string.
    LaunchedEffect(text) {
        TargetParseJob(text, onParsedValueChange, coordinate, errorKey)
    }

    // Reading the state here makes this composition recompose whenever the parse job changes the
    // error.
    val errorResKey = errorKey.value
    val hasError = errorResKey != null

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = modifier) {
        Text(
            text = label,
            color = AppColors.textSecondary,
            style = AppTypography.textStyle(TextRole.BodySecondary),
        )

        Spacer(modifier = Modifier.height(ArticleAudioController.labelSpacing))

        val fieldShape = RoundedCornerShape(ArticleAudioController.fieldCornerRadius)
        val fieldBackgroundColor = if (hasError) ArticleAudioController.errorBackground else AppColors.fieldBackground
        // The border is always drawn at the same width, and only its colour changes, to
        // transparent when there is no error.
        val fieldBorderColor = if (hasError) ArticleAudioController.errorBorder else Color.Transparent

        // Both Done and Next call onImeAction before clearing or moving focus, and imeAction
        // decides which of the two the keyboard offers.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(ArticleAudioController.fieldHeight)
                .background(color = fieldBackgroundColor, shape = fieldShape)
                .border(width = ArticleAudioController.fieldBorderWidth, color = fieldBorderColor, shape = fieldShape)
                .padding(horizontal = ArticleAudioController.fieldHorizontalPadding)
                .focusRequester(requester)
                .onFocusChanged { },
            textStyle = AppTypography.textStyle(TextRole.BodySecondary).copy(color = AppColors.textPrimary),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = imeAction),
            keyboardActions = KeyboardActions(onDone = { onImeAction(); focusManager.clearFocus() }, onNext = { onImeAction(); focusManager.moveFocus(FocusDirection.Next) }),
            singleLine = true,
            cursorBrush = SolidColor(AppColors.textPrimary),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart, modifier = Modifier.fillMaxWidth()) {
                    // The placeholder sits under the inner field only while the text is empty, and
                    // the inner field is still drawn so the cursor stays visible.
                    if (text.isEmpty()) {
                        Text(
                            text = placeholder,
                            color = AppColors.textPlaceholder,
                            style = AppTypography.textStyle(TextRole.BodyPrimary),
                        )
                    }
                    innerTextField()
                }
            },
        )

        if (hasError) {
            // The error is a string resource name; fall back to the raw key when no such resource exists
            val resId = errorResKey ?: ""
            // getIdentifier returns 0 when no string resource has this name, which the next line
            // uses to fall back to the key.
            val resolvedId = context.resources.getIdentifier(resId, "string", context.packageName)
            val msg = if (resolvedId != 0) context.getString(resolvedId) else resId
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = msg,
                color = Color.Red,
                style = AppTypography.textStyle(TextRole.BodyCaption),
            )
        }
    }
}

/**
 * The sign is a separate flag because a degree value of zero cannot carry it: for -0° 04' 45", the
 * degree part is 0, so the sign must be applied to the whole sum.
 */
fun dmsToDecimal(degrees: Double, minutes: Double, seconds: Double, isPositive: Boolean): Double {
    // Example: 48° 50' 20" gives 48 + 50/60 + 20/3600 = 48.838889.
    val decimal = degrees + minutes / 60.0 + seconds / 3600.0
    // The sign applies to the whole sum, so 0° 04' 45" with isPositive false gives -(0.066667 +
    // 0.013194) = -0.079861.
    return if (isPositive) decimal else -decimal
}
