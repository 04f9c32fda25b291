/*
 * Shows a password prompt for a named device. It remembers the entered text, the error and touched
 * flags and a focus requester, passes them to ScreenLambda inside a full-width Surface, and
 * requests focus after a delay.
 */
package app.ui.bottomsheets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ixranix.ui.ScreenLambda
import app.theme.AppColors

@Composable
fun UniBottomSheetPasswordDevice(
    deviceName: String,
    onConnect: (id: String, password: String) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    hint: String = "",
    shaped: Boolean,
    containerColor: Color = AppColors.BottomSheetBackground
) {
    // Passed as MutableState holders, so ScreenLambda can read and update them. They survive
    // recomposition but reset when the sheet leaves composition.
    val value = remember { mutableStateOf("") }
    val isError = remember { mutableStateOf(false) }
    val touched = remember { mutableStateOf(false) }
    val focusRequest = remember { FocusRequester() }

    // Rounded with LayoutSpacing.Gutter when shaped; unshaped is square and transparent.
    val shape = if (shaped) {
        RoundedCornerShape(LayoutSpacing.Gutter)
    } else {
        RoundedCornerShape(0.dp)
    }
    val color = if (shaped) containerColor else Color.Transparent

    // Keyed on Unit, so it runs once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) { FocusRequestCoroutine(focusRequest) }

    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        color = color
    ) {
        ScreenLambda(
            deviceName = deviceName,
            onConnect = onConnect,
            value = value,
            isError = isError,
            touched = touched,
            focusRequest = focusRequest,
            onCancel = onCancel
        )
    }
}
