package app.settings.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppColors
import extensions.roundedCorners

@Composable
fun SettingsCellDivider(){
    HorizontalDivider(color = AppColors.divider)
}

@Composable
fun UniSettingsSectionContainer(
    modifier  : Modifier = Modifier
  , content   : @Composable ColumnScope.() -> Unit
) {
    // Children stack with no gaps, so callers separate cells with SettingsCellDivider.
    Column(
        modifier  = modifier.fillMaxWidth().roundedCorners(12).background(AppColors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}
