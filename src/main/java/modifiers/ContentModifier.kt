package modifiers

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The scrolling body of the account screens, as UniAuthSignInScreen writes it in place. */
@Composable
fun contentModifier(): Modifier = Modifier.verticalScroll(rememberScrollState())
