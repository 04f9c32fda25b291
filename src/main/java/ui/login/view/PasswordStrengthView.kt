/*
 * Shows how many of five password rules a PasswordStrength value meets, as a coloured progress bar
 * followed by one checklist row per rule. The same five flags feed both the bar, through a count
 * turned into a fraction, and the check rows, which read the flags one by one. It holds no state,
 * so each recomposition redraws whatever flags it is given.
 */
package ui.login.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.onboarding2.PasswordStrength
import app.ui.theme.UniTheme
import app.widgets.LoadingIndicator
import app.widgets.ProgressStyle
import app.widgets.ProgressView

@Composable
fun PasswordStrengthView(
    passwordStrength: PasswordStrength
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Counts the true flags. The list must stay at five entries to match the divisor below, or
        // the fraction could pass 1 or never reach it.
        val requirementsValidated = listOf(
            passwordStrength.hasRequiredMinimumSize,
            passwordStrength.hasOneLowercase,
            passwordStrength.hasOneCap,
            passwordStrength.hasOneSpecCharacter,
            passwordStrength.hasOneNumber
        ).count { it }
        // Share of the five password requirements that are met
        val percentage = requirementsValidated / 5.0f
        // With 0 or 1 rule met (0.0, 0.2) the bar gets the error colour. With 2 to 4 met (0.4,
        // 0.6, 0.8) it gets the warning colour, since 4/5 equals .8f and the test is inclusive.
        // Only all five (1.0) gives the success colour.
        val colorProgressIndicator = if (percentage <= .3f) {
            UniTheme.currentColorScheme().errorColor
        } else if (percentage <= .8f) {
            UniTheme.currentColorScheme().warningColor()
        } else {
            UniTheme.currentColorScheme().successColor()
        }

        ProgressView.ProgressBar(
            progressStyle = ProgressStyle.Default,
            progress = percentage,
            progressColor = colorProgressIndicator
        )
        // Check rows follow the bar in the same order as the counted list, with 24dp before the
        // first row, 4dp between rows and 26dp after the last.
        Spacer(modifier = Modifier.height(24.dp))
        LoadingIndicator.CheckItem(
            text = stringResource(R.string.password_min_ten_characters),
            isChecked = passwordStrength.hasRequiredMinimumSize
        )
        Spacer(modifier = Modifier.height(4.dp))
        LoadingIndicator.CheckItem(
            text = stringResource(R.string.password_one_lowercase),
            isChecked = passwordStrength.hasOneLowercase
        )
        Spacer(modifier = Modifier.height(4.dp))
        LoadingIndicator.CheckItem(
            text = stringResource(R.string.password_one_uppercase),
            isChecked = passwordStrength.hasOneCap
        )
        Spacer(modifier = Modifier.height(4.dp))
        LoadingIndicator.CheckItem(
            text = stringResource(R.string.password_one_special_character_),
            isChecked = passwordStrength.hasOneSpecCharacter
        )
        Spacer(modifier = Modifier.height(4.dp))
        LoadingIndicator.CheckItem(
            text = stringResource(R.string.password_one_number),
            isChecked = passwordStrength.hasOneNumber
        )
        Spacer(modifier = Modifier.height(26.dp))
    }
}
