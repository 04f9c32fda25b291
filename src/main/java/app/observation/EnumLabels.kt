package app.observation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Shared helpers of the screens: vertical spacers and the content colour. */
object EnumLabels {
    @Composable
    fun addVerticalSpacer(height: Dp, modifier: Modifier = Modifier) = Spacer(modifier.height(height))

    @Composable
    fun addVerticalSpacer(height: Int, modifier: Modifier = Modifier) = addVerticalSpacer(height.dp, modifier)

    @Composable
    fun addVerticalSpacer(height: Float, modifier: Modifier = Modifier) = addVerticalSpacer(height.dp, modifier)

    @Composable
    fun currentColorLong(): Color = app.common.currentColorLong()
}

/** EnumLabels' vertical spacer as a top-level function, as some callers import it. */
@Composable
fun addVerticalSpacer(height: Float, modifier: Modifier = Modifier) = EnumLabels.addVerticalSpacer(height, modifier)
