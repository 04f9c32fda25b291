package account.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** The page that UniAuthAccountScreen shows: the account itself or one of its change screens. */
enum class AccountScreenState {
    Main,
    ChangePassword,
    ChangeEmail
}

/** The rounded cards of the account page. */
fun Modifier.roundedCard(cornerDp: Float): Modifier = clip(RoundedCornerShape(cornerDp.dp))
